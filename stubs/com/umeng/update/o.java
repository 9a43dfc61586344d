// Stand-in for the Umeng update response: the offered version and its notes.
package com.umeng.update;

public class o {
	public String version;
	public String updateLog;

	public o(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
