/*
 * Immutable record of a hardware component's type and count; the NM and WIC types use negative
 * codes, and the no-arg form sets both to zero.
 */
package com.cisco.xdm.data.discovery;

public final class HWComponent {
  public static final int COMP_TYPE_NM = -1;
  public static final int COMP_TYPE_WIC = -2;
 
  public final int _count;
  public final int _type;
	

  HWComponent() {
    _count = 0;
    _type = 0;
	}
	
	HWComponent(int type, int count) {
		_count = count;
        _type = type;
	}
	
	public int getCount() {
		return _count;
	}
	
	public int getType() {
		return _type;
	}
}
