/*
 * Serializable station bean with canton, direction, name, note guid and road strings, each with a
 * getter and setter. The fixed serialVersionUID keeps stored copies readable while these fields
 * stay compatible.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.io.Serializable;

public class BusStationModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Canton;
	private String Direct;
	private String Name;
	private String NoteGuid;
	private String Road;

	public String getCanton() {
		return Canton;
	}

	public void setCanton(String Canton) {
		this.Canton = Canton;
	}

	public String getDirect() {
		return Direct;
	}

	public void setDirect(String Direct) {
		this.Direct = Direct;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getNoteGuid() {
		return NoteGuid;
	}

	public void setNoteGuid(String NoteGuid) {
		this.NoteGuid = NoteGuid;
	}

	public String getRoad() {
		return Road;
	}

	public void setRoad(String Road) {
		this.Road = Road;
	}
}
