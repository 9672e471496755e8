/*
 * Keeps the router's message logging settings as read from parsed logging commands, and writes the
 * commands that turn a backup copy into the current state. populate is called once for each
 * logging command and sets the fields chosen by that command's keyword. The setters change a field
 * and mark the object modified. generateDelta compares every field with a backup Logging and adds
 * commands in a fixed order: on, buffered, console, trap. The buffer size limits and the default
 * size come from the parent, which must be a SystemProp, with fixed fallbacks when the parent
 * reports no positive value.
 */
package com.cisco.xdm.data.systemproperties;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.commonutils.Log;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.base.XDMObject;

/**
 * The message logging of the router:
 * <pre>
 * logging buffered [SIZE] [LEVEL]
 * logging console [LEVEL]
 * logging trap [LEVEL]
 * </pre>
 * Logging is enabled when the messages are kept in the buffer of the router
 * and logging is not turned off as a whole (<code>no logging on</code>).
 * The levels are the severities 0 (emergencies) to 7 (debugging); -1 stands
 * for a destination that is turned off (<code>no logging console</code>).
 */
public class Logging extends XDMObject
{
    public static final String KEY_LOGGING = "logging";
    static final String KEY_BUFFERED = "buffered";
    static final String KEY_CONSOLE = "console";
    static final String KEY_TRAP = "trap";
    static final String KEY_SIZE = "size";
    static final String KEY_LEVEL = "level";
    static final String KEY_ON = "on";
    static final String KEY_HOSTID = "hostID";

    /**
     * Indexed by severity number, so LEVELS[4] is "warnings"; the level fields hold these indexes,
     * and parseLevel maps names back to them.
     */
    private static final String[] LEVELS = { "emergencies", "alerts", "critical",
        "errors", "warnings", "notifications", "informational", "debugging" };

    /**
     * Level a console command gets when it names none, and the starting buffer and console level.
     */
    private static final int LEVEL_DEBUGGING = 7;
    /**
     * Level a trap command gets when it names none, and the starting trap level.
     */
    private static final int LEVEL_INFORMATIONAL = 6;

    // used where the grammar of the device gives no range or default
    private static final long MIN_BUFFER_SIZE = 4096;
    /**
     * The largest int value, used as the upper bound when the parent gives none.
     */
    private static final long MAX_BUFFER_SIZE = 2147483647L;
    private static final long DEFAULT_BUFFER_SIZE = 4096;

    private boolean _enabled = false;
    /**
     * Turns false only on "no logging on"; isLoggingEnabled needs this flag and _enabled to both
     * be true.
     */
    private boolean _loggingOn = true;
    /**
     * A value of 0 means no size was read, and generateDelta then writes buffered without a size.
     */
    private long _bufferSize = 0;
    private int _bufferLevel = LEVEL_DEBUGGING;
    private int _consoleLevel = LEVEL_DEBUGGING;
    private int _trapLevel = LEVEL_INFORMATIONAL;

    public Logging(XDMObject parent)
    {
        super(parent);
    }

    public void enableLogging(boolean enable)
    {
        // The comparison uses both flags, so enableLogging(true) still acts when _enabled is true
        // but logging was turned off as a whole.
        if (isLoggingEnabled() != enable)
        {
            _enabled = enable;
            if (enable)
            {
                // Turning the buffer on also turns logging on as a whole, so generateDelta adds
                // "logging on" if the backup had it off.
                _loggingOn = true;
            }
            setModified();
        }
    }

    /**
     * Level -1 gives the no form through action 2, the same action generateDelta uses for
     * removals; any other level must be 0 to 7, because it indexes LEVELS.
     */
    private CmdValues createCmd(String dest, int level)
    {
        CmdValues cmd = new CmdValues(KEY_LOGGING);
        cmd.addValue(dest, dest);
        if (level == -1)
        {
            cmd.setAction(2);
        }
        else
        {
            cmd.addValue(KEY_LEVEL, LEVELS[level]);
        }
        return cmd;
    }

    public void generateDelta(XDMObject backup, ConfigValues values)
        throws XDMException
    {
        if (backup == null || !(backup instanceof Logging))
        {
            throw new XDMException(4);
        }
        Logging bObj = (Logging) backup;

        // "logging on" is only ever added: going from on to off writes nothing here.
        if (_loggingOn && !bObj._loggingOn)
        {
            CmdValues cmd = new CmdValues(KEY_LOGGING);
            cmd.addValue(KEY_ON, KEY_ON);
            values.addCmdValues(cmd);
        }

        // Buffered is written when its enabled state changed, or while it stays enabled and the
        // size or level changed. Example: both copies enabled, size 4096 changed to 8192 at level
        // 7, gives "logging buffered size 8192 debugging".
        if (_enabled != bObj._enabled
            || (_enabled && (_bufferSize != bObj._bufferSize || _bufferLevel != bObj._bufferLevel)))
        {
            CmdValues cmd = new CmdValues(KEY_LOGGING);
            cmd.addValue(KEY_BUFFERED, KEY_BUFFERED);
            if (!_enabled)
            {
                cmd.setAction(2);
            }
            else
            {
                if (_bufferSize > 0)
                {
                    cmd.addValue(KEY_SIZE, String.valueOf(_bufferSize));
                }
                cmd.addValue(KEY_LEVEL, LEVELS[_bufferLevel]);
            }
            values.addCmdValues(cmd);
        }

        // Written whenever the levels differ; a current level of -1 writes "no logging console".
        if (_consoleLevel != bObj._consoleLevel)
        {
            values.addCmdValues(createCmd(KEY_CONSOLE, _consoleLevel));
        }

        if (_trapLevel != bObj._trapLevel)
        {
            values.addCmdValues(createCmd(KEY_TRAP, _trapLevel));
        }
    }

    public int getBufferLevel()
    {
        return _bufferLevel;
    }

    public long getBufferSize()
    {
        return _bufferSize;
    }

    public int getConsoleLevel()
    {
        return _consoleLevel;
    }

    public long getMaxLoggingBufferSize()
    {
        // The int the parent reports is widened to long; 0 or below means the device grammar gives
        // no bound, so the fixed fallback is returned.
        int max = ((SystemProp) getParent()).getMaxValue(KEY_LOGGING, KEY_SIZE);
        return max > 0 ? max : MAX_BUFFER_SIZE;
    }

    public long getMinLoggingBufferSize()
    {
        int min = ((SystemProp) getParent()).getMinValue(KEY_LOGGING, KEY_SIZE);
        return min > 0 ? min : MIN_BUFFER_SIZE;
    }

    public int getTrapLevel()
    {
        return _trapLevel;
    }

    public boolean isLoggingEnabled()
    {
        return _enabled && _loggingOn;
    }

    // A level is given by its number or its name
    private static int parseLevel(String level)
    {
        // Names are matched without regard to case, and anything else is read as a number:
        // "Warnings" gives 4 and "3" gives 3. A string that is neither throws
        // NumberFormatException, and a number is not range-checked here.
        for (int i = 0; i < LEVELS.length; i++)
        {
            if (LEVELS[i].equalsIgnoreCase(level))
            {
                return i;
            }
        }
        return Integer.parseInt(level);
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
        throws XDMException, CliGPBException
    {
        if (cmdVal == null || !KEY_LOGGING.equalsIgnoreCase(cmdVal.getCmdName()))
        {
            throw new XDMException(4);
        }

        // Each command sets one destination, chosen by the first keyword found in this order.
        if (cmdVal.containsKey(KEY_BUFFERED))
        {
            // "no logging buffered" clears only the flag; the old size and level are kept.
            _enabled = !cmdVal.isNoCmd();
            if (_enabled)
            {
                if (cmdVal.containsKey(KEY_SIZE))
                {
                    _bufferSize = Long.parseLong(cmdVal.getValue(KEY_SIZE));
                }
                if (cmdVal.containsKey(KEY_LEVEL))
                {
                    _bufferLevel = parseLevel(cmdVal.getValue(KEY_LEVEL));
                }
            }
        }
        else if (cmdVal.containsKey(KEY_CONSOLE))
        {
            _consoleLevel = readLevel(cmdVal, LEVEL_DEBUGGING);
        }
        else if (cmdVal.containsKey(KEY_TRAP))
        {
            _trapLevel = readLevel(cmdVal, LEVEL_INFORMATIONAL);
        }
        else if (cmdVal.containsKey(KEY_ON))
        {
            _loggingOn = !cmdVal.isNoCmd();
        }
        else if (!cmdVal.containsKey(KEY_HOSTID))
        {
            // hostID commands are passed over without a log entry; any other logging command is
            // only logged at debug level.
            Log.getLog().debug("Logging: command not handled " + cmdVal.toString());
        }
    }

    // Level of a console or trap command: -1 for the no command
    private static int readLevel(CmdValues cmdVal, int defaultLevel)
    {
        // The no form wins over any level given. A plain "logging trap" gets its default, so it
        // yields 6.
        if (cmdVal.isNoCmd())
        {
            return -1;
        }
        if (cmdVal.containsKey(KEY_LEVEL))
        {
            return parseLevel(cmdVal.getValue(KEY_LEVEL));
        }
        return defaultLevel;
    }

    public boolean setBufferLevel(int level)
    {
        // Only 0 to 7 are accepted, so -1, the no form, can come only from populate.
        if (level < 0 || level >= LEVELS.length)
        {
            return false;
        }
        _bufferLevel = level;
        setModified();
        return true;
    }

    public void setBufferSize(long size)
    {
        // The size is not checked against getMinLoggingBufferSize or getMaxLoggingBufferSize.
        _bufferSize = size;
        setModified();
    }

    public boolean setConsoleLevel(int level)
    {
        if (level < 0 || level >= LEVELS.length)
        {
            return false;
        }
        _consoleLevel = level;
        setModified();
        return true;
    }

    /**
     * Sets the buffer size to the default of the device.
     */
    public void setDefaultBufSize()
    {
        int def = ((SystemProp) getParent()).getDefaultValue(KEY_LOGGING, KEY_SIZE);
        // Takes the device default when it is positive, otherwise 4096; this setter does not call
        // setModified.
        _bufferSize = def > 0 ? def : DEFAULT_BUFFER_SIZE;
    }

    public boolean setTrapLevel(int level)
    {
        if (level < 0 || level >= LEVELS.length)
        {
            return false;
        }
        _trapLevel = level;
        setModified();
        return true;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("{ logging enabled = ");
        sb.append(_enabled);
        sb.append("\t_loggingOn = ").append(_loggingOn);
        sb.append("\t_bufferSize = ").append(_bufferSize);
        sb.append("\t_bufferLevel = ").append(_bufferLevel);
        sb.append("\t_consoleLevel = ").append(_consoleLevel);
        sb.append("\t_trapLevel = ").append(_trapLevel).append(" }");
        return sb.toString();
    }
}
