// Stand-in for the hosts-file entry of Tencent's host-list library (not served): one line of a
// hosts file, "[#]<dest address> <source host>[ #remark]", where a leading '#' comments it out.
package com.tencent.hostlist.model;

public class HostEntry {
	private final String source;
	private final String dest;
	private boolean commented;
	private final String remark;

	public HostEntry(String source, String dest, boolean commented, String remark) {
		this.source = source;
		this.dest = dest;
		this.commented = commented;
		this.remark = remark;
	}

	/**
	 * Null for a line that holds no address and host name.
	 */
	public static HostEntry parse(String line) {
		String text = line.trim();
		boolean commented = text.startsWith("#");
		if (commented) {
			text = text.substring(1).trim();
		}
		String remark = null;
		int hash = text.indexOf('#');
		if (hash >= 0) {
			remark = text.substring(hash + 1).trim();
			text = text.substring(0, hash).trim();
		}
		String[] parts = text.split("\\s+");
		if (parts.length < 2) {
			return null;
		}
		return new HostEntry(parts[1], parts[0], commented, remark);
	}

	public String getSource() {
		return source;
	}

	public String getDest() {
		return dest;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isCommented() {
		return commented;
	}

	public void setCommented(boolean commented) {
		this.commented = commented;
	}

	@Override
	public String toString() {
		String line = (commented ? "#" : "") + dest + " " + source;
		return remark == null || remark.trim().isEmpty() ? line : line + " #" + remark;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HostEntry)) {
			return false;
		}
		HostEntry e = (HostEntry) o;
		return source.equals(e.source) && dest.equals(e.dest) && commented == e.commented;
	}

	@Override
	public int hashCode() {
		return source.hashCode() * 31 + dest.hashCode();
	}
}
