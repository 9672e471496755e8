/*
 * Models a UDP extended access-list entry by adding source and destination port conditions to the
 * fields inherited from ExtendedACE. Port values come in through populate from parsed command
 * values, or through setters that mark the entry modified. They go back out as parser values
 * (generateAceCmd), a CLI line (toCLI), a readable sentence (toCLI1) or a comma list
 * (toFormatedString). compare reports how another rule relates to this one: it delegates address
 * and option checks to the superclass and adjusts the result when a port comparison returns 3 or
 * the other rule is an ip rule. The protocol is set to "udp" in the constructor, and setProtocol
 * rejects any change.
 */
package com.cisco.xdm.data.acl;

import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;

public class ExtUdpACE extends ExtendedACE implements Cloneable {
	/**
	 * Source port condition. An empty port adds no source-port keys in generateAceCmd and no
	 * source part in getService. clone and copy give the new entry its own cloned ACEPort rather
	 * than this reference.
	 */
	protected ACEPort _sourcePort;

	protected ACEPort _destPort;

	public ExtUdpACE() {
		super();

		_sourcePort = new ACEPort();
		_destPort = new ACEPort();
		// compare treats a type of 0 as a standard entry, so this non-zero value keeps UDP entries
		// out of that branch.
		_aceType = 2;
		_protocol = "udp";
	}

	public void clearDestPort() {
		_destPort.clear();
		setModified();
	}

	public void clearSourcePort() {
		_sourcePort.clear();
		setModified();
	}

	public Object clone() {
		ExtUdpACE newObj = (ExtUdpACE) super.clone();

		newObj._sourcePort = (ACEPort) _sourcePort.clone();
		newObj._destPort = (ACEPort) _destPort.clone();

		return newObj;
	}

	public int compare(ACEInterface aceRule) {
		// The cast assumes every ACEInterface passed in is a StandardACE or a subclass of it. The
		// results are 2 for no match, the overload's result for a UDP peer, or the superclass
		// result remapped for an ip peer.
		if (((StandardACE) aceRule)._aceType == 0) {
			// The aceRule ACE is a Standard ACE
			// No Match
			return 2;
		} else {
			// Only a peer that is an ExtUdpACE and also reports protocol "udp" takes the
			// port-aware overload below.
			if (aceRule instanceof ExtUdpACE
					&& ((ExtendedACE) aceRule).getProtocol().equals("udp")) {
				ExtUdpACE ace = (ExtUdpACE) aceRule;
				return compare(ace);
			} else if ((aceRule instanceof ExtendedACE) && ((ExtendedACE) aceRule).getProtocol().equals("ip")) {
				int superCompResult = super.compare(aceRule);
				if (superCompResult == 0) {
					// special case: ip and udp protocols. IP protocol
					// matches everything, including UDP
					return 3;
				} else if (superCompResult == 1) {
					// special case: ip and udp protocols. IP protocol
					// might be obscuring another rule
					return 6;
				} else {
					return superCompResult;
				}
			} else {
				// Any other extended protocol, for example tcp, counts as no match against udp.
				return 2;
			}
		}
	}

	/**
	 * Checks run in a fixed order: source port, then destination port, then the superclass fields,
	 * and any result of 2 ends the comparison at once. Example: source 3, destination 0 and
	 * superclass 1 give 6, while source 0, destination 0 and superclass 1 give 1.
	 */
	protected int compare(ExtUdpACE aceRule) {
		int sourcePortComp, destPortComp, superCompResult;

		sourcePortComp = _sourcePort.compare(aceRule._sourcePort);
		if (sourcePortComp == 2) {
			// aceRule's port doesn't match this so no match
			return 2;
		}
		destPortComp = _destPort.compare(aceRule._destPort);
		if (destPortComp == 2) {
			// aceRule's port doesn't match this so no match
			return 2;
		}
		superCompResult = super.compare(aceRule);
		if (superCompResult == 2) {
			// the rest of aceRule doesn't match this so no match
			return 2;
		}

		// When either port comparison returned 3, superclass results 0 and 1 become 3 and 6. Every
		// other combination returns the superclass result as it is.
		if ((destPortComp == 3)
				|| (sourcePortComp == 3)) {
			if (superCompResult == 0) {
				// the ports only partly decide the match, so the
				// full match of the rest is not certain
				return 3;
			} else if (superCompResult == 1) {
				// the conditions of this ACE, the ACE found, and the aceRule
				// overlap
				// there's not necessarily an ACE that hides aceRule, but there
				// very well could be, we are not certain
				return 6;
			}
		}

		return superCompResult;
	}

	/**
	 * The superclass copies the shared fields. Ports are cloned from ace only when it is also an
	 * ExtUdpACE, and otherwise this entry keeps its current ports. In both cases setPortType(0) is
	 * then applied to both ports.
	 */
	public void copy(ACEInterface ace) {
		super.copy(ace);
		if (ace instanceof ExtUdpACE) {
			ExtUdpACE tempAce = (ExtUdpACE) ace;

			this._sourcePort = (ACEPort) tempAce._sourcePort.clone();
			this._destPort = (ACEPort) tempAce._destPort.clone();
		}
		this._sourcePort.setPortType(0);
		this._destPort.setPortType(0);
	}

	/**
	 * Two UDP entries are equal only when the superclass fields and both port conditions are
	 * equal.
	 */
	protected boolean equals(ExtUdpACE ace) {
		return (super.equals(ace)
				&& _sourcePort.equals(ace._sourcePort) && _destPort
				.equals(ace._destPort));
	}

	public boolean equals(Object obj) {
		// Requiring the exact same class means a subclass instance never equals an ExtUdpACE, and
		// null gives false.
		if (obj == null || !obj.getClass().equals(this.getClass())) return false;
		ExtUdpACE ace = (ExtUdpACE) obj;
		return equals(ace);
	}

	/**
	 * Adds port keys to the superclass values under the same key names populate reads, so
	 * generated values can be fed back in. Empty ports add nothing, and the HIGH key is added only
	 * for a range.
	 */
	protected CmdValues generateAceCmd() {
		CmdValues cmdVal;

		cmdVal = super.generateAceCmd();

		if (!_sourcePort.isEmpty()) {
			cmdVal.addValue("SOURCE-OPERATOR", _sourcePort.getPortOperator());
			cmdVal.addValue("SOURCE-PORT", String.valueOf(_sourcePort.getPort()));
			if (_sourcePort.isRange()) {
				cmdVal.addValue("SOURCE-PORT-HIGH", String.valueOf(_sourcePort
						.getUpperPort()));
			}
		}
		if (!_destPort.isEmpty()) {
			cmdVal.addValue("DEST-OPERATOR", _destPort.getPortOperator());
			cmdVal.addValue("DEST-PORT", String.valueOf(_destPort.getPort()));
			if (_destPort.isRange()) {
				cmdVal.addValue("DEST-PORT-HIGH", String.valueOf(_destPort
						.getUpperPort()));
			}
		}

		return cmdVal;
	}

	public String getDestPort() {
		return _destPort.getPort();
	}

	public String getDestPortOperator() {
		return _destPort.getPortOperator();
	}

	public String getDestPortUpp() {
		return _destPort.getUpperPort();
	}

	/**
	 * With source formatted as S and destination as D, the result is "S/udp, dest: D/udp". With
	 * only D it is "dest: D/udp", and with neither it is just "udp".
	 */
	public String getService() {
		StringBuffer tempString = new StringBuffer();

		if (!_sourcePort.isEmpty()) {
			tempString.append(_sourcePort.toFormatedString()).append("/")
					.append(_protocol);
		}
		if (!_destPort.isEmpty()) {
			if (!_sourcePort.isEmpty()) tempString.append(", ");
			tempString.append("dest: ").append(_destPort.toFormatedString())
					.append("/").append(_protocol);
		}
		if (_sourcePort.isEmpty() && _destPort.isEmpty())
			tempString.append(_protocol);

		return tempString.toString();
	}

	public String getSourcePort() {
		return _sourcePort.getPort();
	}

	public String getSourcePortOperator() {
		return _sourcePort.getPortOperator();
	}

	public String getSourcePortUpp() {
		return _sourcePort.getUpperPort();
	}

	/**
	 * The old source is cloned before the swap. After it, the new destination is that copy and the
	 * new source is the former destination object itself.
	 */
	void mirrorACE() {
		super.mirrorACE();

		ACEPort tempSource = (ACEPort) _sourcePort.clone();
		_sourcePort = _destPort;
		_destPort = tempSource;
	}

	/**
	 * Port keys are read after the superclass has filled the common fields. An absent operator
	 * leaves that port as it was. The operator "range" reads a HIGH value, and any other operator
	 * is passed to the setter with the single port. The setters' results are ignored, so a
	 * rejected port keeps its previous value without an exception.
	 */
	public void populate(ConfigValues config, CmdValues cmdVal)
			throws XDMException {
		String operator, tempPort, tempUpperPort;

		super.populate(config, cmdVal);

		operator = cmdVal.getValue("SOURCE-OPERATOR");
		if (operator != null) {
			tempPort = cmdVal.getValue("SOURCE-PORT");
			if (operator.equals("range")) {
				tempUpperPort = cmdVal.getValue("SOURCE-PORT-HIGH");
				setSourcePortRange(tempPort, tempUpperPort);
			} else {
				setSourcePort(tempPort, operator);
			}
		}

		operator = cmdVal.getValue("DEST-OPERATOR");
		if (operator != null) {
			tempPort = cmdVal.getValue("DEST-PORT");
			if (operator.equals("range")) {
				tempUpperPort = cmdVal.getValue("DEST-PORT-HIGH");
				setDestPortRange(tempPort, tempUpperPort);
			} else {
				setDestPort(tempPort, operator);
			}
		}
	}

	/**
	 * Each port setter passes the value to ACEPort and marks the entry modified only when ACEPort
	 * accepts it. On false, the modified flag is left as it was.
	 */
	public boolean setDestPort(String port, String operator) {
		if (_destPort.setPort(port, operator)) {
			setModified();
			return true;
		}
		return false;
	}

	public boolean setDestPortRange(String lower, String upper) {
		if (_destPort.setRange(lower, upper)) {
			setModified();
			return true;
		}
		return false;
	}

	public boolean setDestPortUpp(String port) {
		if (_destPort.setUpperPort(port)) {
			setModified();
			return true;
		}
		return false;
	}

	public boolean setProtocol(String protocol) {
		// can't set a new protocol on a udp ACE
		// always return false.
		return false;
	}

	public boolean setSourcePort(String port, String operator) {
		if (_sourcePort.setPort(port, operator)) {
			setModified();
			return true;
		}
		return false;
	}

	public boolean setSourcePortRange(String lower, String upper) {
		if (_sourcePort.setRange(lower, upper)) {
			setModified();
			return true;
		}
		return false;
	}

	public boolean setSourcePortUpp(String port) {
		if (_sourcePort.setUpperPort(port)) {
			setModified();
			return true;
		}
		return false;
	}

	/**
	 * Builds the command in this order: action, protocol, source, source port, destination,
	 * destination port, then options. The port parts are appended even when empty, and each option
	 * is added only when it is non-null and non-empty, or when its flag is set.
	 */
	public String toCLI() {
		StringBuffer tempString = new StringBuffer();

		if (!_bGrant) {
			tempString.append("deny");
		} else {
			tempString.append("permit");
		}
		tempString.append(" ").append(_protocol);
		tempString.append(" ").append(_source.toCLI());
		tempString.append(" ").append(_sourcePort.toCLI());
		tempString.append(" ").append(_destAddress.toCLI());
		tempString.append(" ").append(_destPort.toCLI());
		if (_dscp != null && _dscp.length() != 0) {
			tempString.append(" ").append("dscp").append(" ").append(_dscp);
		}

		if (_precedence != null && _precedence.length() != 0) {
			tempString.append(" ").append("precedence").append(" ").append(
					_precedence);
		}

		if (_tos != null && _tos.length() != 0) {
			tempString.append(" ").append("tos").append(" ").append(_tos);
		}

		if (_bLog) {
			tempString.append(" ").append("log");
		}

		if (_bLogInput) {
			tempString.append(" ").append("log-input");
		}

		if (_bFragments) {
			tempString.append(" ").append("fragments");
		}

		if (_timeRange != null && _timeRange.length() != 0) {
			tempString.append(" ").append("time-range").append(" ").append(
					_timeRange);
		}

		if (_reflectACLName != null && _reflectACLName.length() != 0) {
			tempString.append(" ").append("reflect").append(" ").append(
					_reflectACLName);
		}

		return tempString.toString();
	}

	/**
	 * flag records whether "with " has been written yet, so the first option is introduced by
	 * "with " and each later one by ", ". Example: dscp "ef" plus log gives "... with dscp = ef,
	 * log".
	 */
	public String toCLI1() {
		StringBuffer tempString = new StringBuffer();
		boolean flag = false;

		if (!_bGrant) {
			tempString.append("deny all ");
		} else {
			tempString.append("permit all ");
		}
		tempString.append(_protocol).append(" traffic");
		tempString.append(" from ").append(_source.toCLI());
		// Port text appears only for non-empty ports, unlike toCLI, which always appends them.
		if (!_sourcePort.isEmpty()) {
			tempString.append(" port ").append(_sourcePort.toCLI());
		}
		tempString.append(" to ").append(_destAddress.toCLI()).append(" ");
		if (!_destPort.isEmpty()) {
			tempString.append(" port ").append(_destPort.toCLI()).append(" ");
		}

		if (_dscp != null && _dscp.length() != 0) {
			tempString.append("with ").append("dscp").append(" = ").append(
					_dscp);
			flag = true;
		}

		if (_precedence != null && _precedence.length() != 0) {
			if (flag) {
				tempString.append(", ");
			} else {
				tempString.append("with ");
				flag = true;
			}
			tempString.append("precedence").append(" = ").append(_precedence);
		}

		if (_tos != null && _tos.length() != 0) {
			if (flag) {
				tempString.append(", ");
			} else {
				tempString.append("with ");
				flag = true;
			}
			tempString.append("tos").append(" = ").append(_tos);
		}

		if (_bLog) {
			if (flag) {
				tempString.append(", ");
			} else {
				tempString.append("with ");
				flag = true;
			}
			tempString.append("log");
		}

		if (_bLogInput) {
			if (flag) {
				tempString.append(", ");
			} else {
				tempString.append("with ");
				flag = true;
			}
			tempString.append("log-input");
		}

		if (_bFragments) {
			if (flag) {
				tempString.append(", ");
			} else {
				tempString.append("with ");
				flag = true;
			}
			tempString.append("fragments");
		}

		if (_timeRange != null && _timeRange.length() != 0) {
			if (flag) {
				tempString.append(", ");
			} else {
				tempString.append("with ");
				flag = true;
			}
			tempString.append("time-range").append(" = ").append(_timeRange);
		}

		if (_reflectACLName != null && _reflectACLName.length() != 0) {
			if (flag) {
				tempString.append(", ");
			} else {
				tempString.append("with ");
				flag = true;
			}
			tempString.append("reflect").append(" = ").append(_reflectACLName);
		}

		return tempString.toString();
	}

	/**
	 * Each item is written as value/kind followed by a comma, including the last item. Example: a
	 * destination port D, no source port and logging on give "D/udp,log,".
	 */
	public String toFormatedString() {
		StringBuffer tempString = new StringBuffer();

		if (!_sourcePort.isEmpty()) {
			tempString.append(_sourcePort.toCLI()).append("/").append(
					_protocol).append(",");
		}
		if (!_destPort.isEmpty()) {
			tempString.append(_destPort.toCLI()).append("/")
					.append(_protocol).append(",");
		}
		if (_sourcePort.isEmpty() && _destPort.isEmpty())
			tempString.append(_protocol).append(",");

		if (_dscp != null && _dscp.length() != 0) {
			tempString.append(_dscp).append("/").append("dscp").append(",");
		}

		if (_precedence != null && _precedence.length() != 0) {
			tempString.append(_precedence).append("/").append("precedence")
					.append(",");
		}

		if (_tos != null && _tos.length() != 0) {
			tempString.append(_tos).append("/").append("tos").append(",");
		}

		if (_bLog) {
			tempString.append("log").append(",");
		}

		if (_bLogInput) {
			tempString.append("log-input").append(",");
		}

		if (_bFragments) {
			tempString.append("fragments").append(",");
		}

		if (_timeRange != null && _timeRange.length() != 0) {
			tempString.append(_timeRange).append("/").append("time-range")
					.append(",");
		}

		if (_reflectACLName != null && _reflectACLName.length() != 0) {
			tempString.append(_reflectACLName).append("/").append("reflect")
					.append(",");
		}

		return tempString.toString();
	}

}
