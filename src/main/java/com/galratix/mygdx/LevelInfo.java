package com.galratix.mygdx;

import com.galratix.mygdx.Tiles.Portal;

import java.util.LinkedList;
import java.util.List;

// Each LevelInfo corresponds to *one* level

public class LevelInfo {

	public final Player p;

	/** Holds monsters for a given level */
	public final List<Monster> monsterList;
	
	/** Portal that has not been linked to another one yet */
	public Portal unlinkedPortal;
	
	/** Flag for level that requires key to open exit */
	public boolean requiresKey = false;
	
	/** Flag for whether the key have been collected */
	public boolean keyCollected = false;

	public final AudioManager audioManager;

	public LevelInfo(final Player player, AudioManager audioManager) {
		this.p = player;
		this.audioManager = audioManager;
		// Starts empty. Monsters are added as the level is built.
		this.monsterList = new LinkedList<Monster>();
		this.unlinkedPortal = null;
	}

	/**
	 * Reads the map from the player on each call, so it follows whichever map the player currently
	 * refers to.
	 */
	public Map getCurrentMap() {
		return p.map;
	}

}
