package com.evrara.apmsticker.views.apm.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of pending badge updates. The removal methods walk from the end, so removing an entry never
 * shifts the ones still to visit.
 */
public class APMUpdateBadges extends ArrayList<APMUpdateBadge> implements
Serializable {

	private static final long serialVersionUID = 1L;

	public void addUpdateBadge(APMUpdateBadge p_updateBadge) {
		super.add(p_updateBadge);
	}
	
	/**
	 * Supprime les badges de type 1, 3, 4, 5 et 6
	 */
	public void clearAllExceptBadgeWin(){
		int i = super.size() - 1;
		while (i >= 0) {
			if (super.get(i).getBadge() == 5 || super.get(i).getBadge() == 1|| super.get(i).getBadge() == 3 || super.get(i).getBadge() == 4 || super.get(i).getBadge() == 6) {
				super.remove(i);
			}
			i--;
		}
	}

	/**
	 * Supprime les badges de type 2 dont le délai est écoulé et renvoie le badge
	 * de plus haut type ou de plus haute priorité parmi les autres
	 */
	public APMUpdateBadge getNextUpdateBadge() {
		APMUpdateBadge l_toreturn = null;
		
		APMUpdateBadge l_badge;
		// Mutates the list: elapsed entries with badge 2 are dropped during the search. Returns
		// null when the list is empty or every entry was dropped.
		int i = super.size()-1;
		while(i >= 0) {
			l_badge = super.get(i);
			if(!(l_badge.getBadge() == 2 && l_badge.isBadgeElapsed())) {

				if(l_toreturn == null) {
					l_toreturn = super.get(i);
				} else {
					if (l_toreturn.getTypeBadge() < super.get(i).getTypeBadge()
							|| (l_toreturn.getTypeBadge() <= super.get(i).getTypeBadge()
									&& l_toreturn.getPriority() < super.get(i)
									.getPriority())) {
					
					l_toreturn = super.get(i);
					}
				} 
			} else {
				super.remove(i);
			}
			i--;
		}
		return l_toreturn;
	}

	/**
	 * Permet de supprimer tous les badges du type donné
	 * 
	 * @param badge type de badge à supprimer
	 */
	public void removeBadge(int badge) {
		for (int i = size() - 1; i >= 0; i--) {
			if (get(i).getBadge() == badge) {
				remove(i);
			}
		}
	}
}
