package com.zalneria.football.android.ui.core;

/**
 * Interface defining common methods for all the views using the MvP pattern.
 */
public interface MvPView {

}
