/*
 * Models a radio interface that owns an SSID collection and keeps it in step with the inherited
 * interface state through cloning, populating, delta generation and modified-flag resets.
 * Populating fills the base fields first, then the SSIDs; delta generation compares the SSIDs with
 * a backup copy's and stores any commands in the mode commands.
 */
package com.cisco.xdm.data.interfaces;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

public class Dot11Radio extends XDMInterface
{
   private SSIDCollection _ssids = new SSIDCollection(this);

   public Dot11Radio(IfID ifID)
   {
      super(ifID);
      setSupport(0, 1);
      setSupport(2, 1);
      setSupport(3, 1);
      setSupport(1, 1);
      setSupport(4, 1);
      setSupport(5, 1);
      setSupport(6, 1);
      setSupport(19, 1);
      setSupport(18, 1);
      setSupport(21, 1);
      setSupport(26, 1);
   }

   public boolean canSubIf()
   {
      return (true);
   }

   public Object clone()
   {
      Dot11Radio newObj = (Dot11Radio)super.clone();
      newObj._ssids = (SSIDCollection)_ssids.clone();
      // The cloned collection must point at the new radio, not the original.
      newObj._ssids.setParent(newObj);
      return (newObj);
   }   

   protected void generateDeltaByThisIf(XDMObject backup, CmdValues cmdVal) throws XDMException
   {
      // A backup is the baseline being compared against, so it emits no delta.
      if(isBackup()) return;
      if(cmdVal == null) return;

      ConfigValues cv = cmdVal.getModeCmdsValues();
      if(cv == null) cv = new ConfigValues();

      SSIDCollection ssidsBackup = null;
      if(backup != null)
      {
         // With a null backup, the SSIDs are compared against null.
         Dot11Radio radio = (Dot11Radio)backup;
         ssidsBackup = radio.getSSIDs();
      }
      _ssids.generateDelta(ssidsBackup, cv);

      // The new ConfigValues is stored only when the SSID delta added something.
      if(!cv.isEmpty()) cmdVal.setModeCmdsValues(cv);
   }

   public SSIDCollection getSSIDs()
   {
      return (_ssids);
   }

   public boolean isConfigured()
   {
      IfIPAddress ipAddr = getIpAddr();
      // Configured means having an IP address or a positive bridge group.
      if((ipAddr == null) && (getBridgeGroup() <= 0)) return false;
      return true;
   }

   public void populate(ConfigValues config, CmdValues cmdVal) throws XDMException, CliGPBException
   {
      super.populate(config, cmdVal);
      if(cmdVal == null) return;
      _ssids.populate(config, cmdVal);
   }   

   public void resetModifiedFlag()
   {
      super.resetModifiedFlag();
      if(_ssids != null) _ssids.resetModifiedFlag();
   }
}
