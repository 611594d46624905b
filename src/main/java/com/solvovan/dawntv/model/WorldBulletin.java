/*
 * Holds World items in a list created on the first add; until then readers get an empty list,
 * never null.
 */
package com.solvovan.dawntv.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorldBulletin {

	private List<World> newsworld;
	
	public List<World> getWorldNews(){
		return newsworld == null ? Collections.<World> emptyList() : newsworld;
	}

	public void add(World world) {
		if (newsworld == null) newsworld = new ArrayList<World>();
		newsworld.add(world);
	}

}
