package com.evrara.apmsticker.views.apm.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Classe qui définit une animation à réaliser.
 */
public class APMUpdateBadge implements Serializable {
	// Constante qui définit le type de badge, utilisé pour la priorité
	/** Constante pour définir le type de badge comme "permanent" */
	public static final int BADGE_PERMAMENT = 1;
	
	/** Constante pour définir le type de badge comme "temporaire" */
	public static final int BADGE_TEMPORAIRE = 2;
	
	/**
	 * A fixed id keeps instances that were serialized before a compatible field change readable.
	 * Change it only for incompatible changes.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * le type d'icone
	 */
	private int badge;
	
	/**
	 * la valeur à affiché sur le badge
	 */
	private int value;

	/**
	 * boolean si la valeur doit être animé
	 */
	private boolean animate;
	
	/**
	 * durée d'affichage du badge
	 */
	private long duration;
	
	/**
	 * priorité du badge
	 */
	private int priority;
	
	/**
	 * Type de badge
	 */
	private int typeBadge;

	/** variable pour définir l'heure de création du badge */
	private Date createdAt;
	
	/**
	 * boolean si le badge a été affiché
	 */
	private boolean showed;
	
	/** 
	 * Constructeur de base
	 * 
	 * @param p_badge Type d'icone à afficher 
	 * @param p_value Valeur du nombre à affiché sur le badge
	 * @param p_animate boolean pour définir si le badge doit être animé ou non
	 * @param p_milliseconds durée d'affichage du contenu du badge (en ms)
	 * @param p_priority priorité d'affichage du contenu du badge dans le cas où des objets surchargeraient le badge
	 * @param p_precious définit le type de badge qui peut ainsi surchargé d'autre mais ne peut pas être surchargé (priorité de niveau II)
	 */
	public APMUpdateBadge(int p_badge, int p_value, boolean p_animate, long p_milliseconds, int p_priority, int p_precious) {
		// p_badge is the icon type that APMUpdateBadges filters on. p_precious is stored as
		// typeBadge, which getNextUpdateBadge compares along with priority.
		super();
		badge = p_badge;
		value = p_value;
		animate = p_animate;
		duration = p_milliseconds;
		priority = p_priority;
		typeBadge = p_precious;
		// This wall-clock creation time starts the window checked by isBadgeElapsed, so a device
		// clock change moves it.
		createdAt = Calendar.getInstance().getTime();
	}

	/**
	 * Permet de récupérer le type de badge
	 * 
	 * @return type de badge
	 */
	public int getBadge() {
		return badge;
	}
	
	/**
	 * Permet de récupérer la durée d'affichage du contenu du badge
	 * 
	 * @return durée de visibilité en millisecondes
	 */
	public long getDuration() {
		return duration;
	}
	
	/**
	 * Permet de récupérer la priorité d'affichage du contenu du badge
	 * 
	 * @return priorité de visiblité du badge
	 */
	public int getPriority() {
		return priority;
	}
	
	/**
	 * Permet de récupérer la priorité du badge
	 * 
	 * @return type de priorité
	 */
	public int getTypeBadge() {
		return typeBadge;
	}

	/**
	 * Permet de récupérer la valeur à afficher dans le badge
	 * 
	 * @return valeur à afficher
	 */
	public int getValue() {
		return value;
	}	

	/**
	 * Permet de savoir si le badge doit être animé ou non
	 * 
	 * @return si booléen est animé
	 */
	public boolean isAnimate() {
		return animate;
	}

	/**
	 * Méthode qui permet de savoir si plus de 3 secondes se sont écoulées depuis la création du badge
	 *  
	 * @return true si le délai est écoulé
	 */
	public boolean isBadgeElapsed() {
		// notif affiché durant XX secondes
		boolean elapsed = true;
		// The window is a fixed 3000 ms and does not use duration. A null creation time counts as
		// elapsed. Example: a badge created at 10000 ms is not elapsed at 12999 and is elapsed
		// from 13000 on.
		if (this.createdAt != null) {
			Date now = Calendar.getInstance().getTime();
			long nowTime = now.getTime();
			if (this.createdAt.getTime() + 3000 > nowTime) {
				elapsed = false;
			}
		}
		return elapsed;
	}

	/**
	 * Permet de savoir si le badge a été affiché
	 * 
	 * @return true si affiché
	 */
	public boolean isShowed() {
		return showed;
	}

	/**
	 * Permet de redéfinir la durée d'affichage du contenu du badge (ms)
	 * 
	 * @param milliseconds nouvelle durée d'affichage du contenu du badge en millisecondes
	 */
	public void setDuration(long milliseconds) {
		// Only changes the stored value, which isBadgeElapsed does not read.
		duration = milliseconds;
	}

	/**
	 * Permet de redéfinir si le badge a été affiché ou non
	 * 
	 * @param showed boolean pour gérer si le badge a été affiché
	 */
	public void setShowed(boolean showed) {
		this.showed = showed;
	}

	/**
	 * Permet de redéfinir la valeur à afficher dans le badge
	 * 
	 * @param value nouvelle valeur à afficher
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
