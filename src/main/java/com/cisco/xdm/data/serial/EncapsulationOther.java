package com.cisco.xdm.data.serial;

import com.cisco.xdm.data.base.XDMObject;

/**
 * Class that represents encapsulation types other than supported ones such
 * as FR, PPP, etc.
 */

public class EncapsulationOther extends EncapsulationType
{
	public EncapsulationOther(String otherEncap, XDMObject parent)
	{
		super(otherEncap, parent);
	}

	public Object clone()
	{
		return (EncapsulationOther)super.clone();
	}

	/**
	 * Both sides must be EncapsulationOther, so this never equals a supported type that has the
	 * same name.
	 */
	public boolean equals(Object o)
	{
		return o instanceof EncapsulationOther && super.equals(o);
	}

	// generateDelta() is not needed here, the virtual method of
	// parent class does the job. We don't attempt to change
	// unknown encapsulation anyway.
	//

}
