package com.zalneria.football.android.domain.model.videos;

public class Tag {

    private final int id;
    private final String label;

    public Tag(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
