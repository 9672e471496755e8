/*
 * Class map for local URL filtering that stores two regex parameter-map names: one for the
 * server-domain glob match and one for the url-keyword glob match. populate fills the names from
 * the "match" commands under the class map. generateExtra compares each name with the backup and
 * emits either a match command with the new name or a negated match command with the old name when
 * the name was cleared. The names are kept non-null so that these string comparisons are safe.
 */
package com.cisco.xdm.data.c3pl.urlfilter;

import com.cisco.nm.xms.cliparser.CliGPBException;
import com.cisco.nm.xms.cliparser.CmdValues;
import com.cisco.nm.xms.cliparser.ConfigValues;
import com.cisco.xdm.data.base.XDMException;
import com.cisco.xdm.data.c3pl.ClassMap;

public class URLFilterLocalClassMap extends ClassMap
{
    //-match server-domain urlf-glob sd-regexp-pmapname
    //-match url-keyword urlf-glob uk-regexp-pmapname
    private String _sd_regexpmap = "";

    private String _uk_regexpmap = "";

    private static final String KEY_SERVER_DOMAIN = "server-domain";

    private static final String KEY_URL_KEYWORD = "url-keyword";

    private static final String KEY_MATCH = "match";

    private static final String KEY_URLFGLOB = "urlf-glob";

    private static final String KEY_SD_REGEX_PMAPNAME = "sd_regex_pmapname";

    private static final String KEY_UK_REGEX_PMAPNAME = "uk_regex_pmapname";

    public URLFilterLocalClassMap(String name)
    {
        super(name, 10, null);
    }

    public Object clone()
    {
        return super.clone();
    }

    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        if (!(obj instanceof URLFilterLocalClassMap))
            return false;

        URLFilterLocalClassMap orig = (URLFilterLocalClassMap) obj;
        return (_sd_regexpmap.equals(orig._sd_regexpmap)
                && _uk_regexpmap.equals(orig._uk_regexpmap));
    }

    protected void generateExtra(ConfigValues cCfg, ClassMap backup)
            throws XDMException
    {
        String b_sd_regexpmap = "";
        String b_uk_regexpmap = "";

        // A null backup, or one of another type, counts as having both names empty.
        if (backup != null && backup instanceof URLFilterLocalClassMap)
        {
            b_sd_regexpmap = ((URLFilterLocalClassMap) backup)._sd_regexpmap;
            b_uk_regexpmap = ((URLFilterLocalClassMap) backup)._uk_regexpmap;
        }

        if (!_sd_regexpmap.equals(b_sd_regexpmap))
        {
            CmdValues cmd = new CmdValues(KEY_MATCH);
            cmd.addValue(KEY_SERVER_DOMAIN, KEY_SERVER_DOMAIN);
            cmd.addValue(KEY_URLFGLOB, KEY_URLFGLOB);
            // Example: backup "a" and current "" give the negated command "match server-domain
            // urlf-glob a". Backup "a" and current "b" give only "match server-domain urlf-glob
            // b", with no removal of "a".
            if (!_sd_regexpmap.equals(""))
            {
                cmd.addValue(KEY_SD_REGEX_PMAPNAME, _sd_regexpmap);
            }
            else
            {
                cmd.addValue(KEY_SD_REGEX_PMAPNAME, b_sd_regexpmap);
                cmd.setAction(2);
            }
            cCfg.addCmdValues(cmd);
        }

        if (!_uk_regexpmap.equals(b_uk_regexpmap))
        {
            CmdValues cmd = new CmdValues(KEY_MATCH);
            cmd.addValue(KEY_URL_KEYWORD, KEY_URL_KEYWORD);
            cmd.addValue(KEY_URLFGLOB, KEY_URLFGLOB);
            // Same rule as the server-domain block: a cleared name emits the backup's name with
            // action 2.
            if (!_uk_regexpmap.equals(""))
            {
                cmd.addValue(KEY_UK_REGEX_PMAPNAME, _uk_regexpmap);
            }
            else
            {
                cmd.addValue(KEY_UK_REGEX_PMAPNAME, b_uk_regexpmap);
                cmd.setAction(2);
            }
            cCfg.addCmdValues(cmd);
        }
    }

    public String getSdRegexpmap()
    {
        return _sd_regexpmap;
    }

    public String getUkRegexpmap()
    {
        return _uk_regexpmap;
    }

    public void populate(ConfigValues config, CmdValues cmdVal)
            throws XDMException, CliGPBException
    {
        super.populate(config, cmdVal);

        ConfigValues cv = cmdVal.getModeCmdsValues();
        if (cv == null)
            return;

        for (int i = 0; i < cv.numCmds(); i++)
        {
            CmdValues cmd = cv.getCmdValues(i);
            if (cmd.getCmdName().equals(KEY_MATCH))
            {
                // A match command sets only the name whose key it carries, so one command can
                // leave the other name untouched. A later command overwrites an earlier one.
                if (cmd.containsKey(KEY_SD_REGEX_PMAPNAME))
                    _sd_regexpmap = cmd.getValue(KEY_SD_REGEX_PMAPNAME);
                if (cmd.containsKey(KEY_UK_REGEX_PMAPNAME))
                    _uk_regexpmap = cmd.getValue(KEY_UK_REGEX_PMAPNAME);
            }
        }
    }

    /**
     * Null is stored as "" so that generateExtra's equals calls never see null. Unlike the boolean
     * setters, this always calls setModified, even when the value is unchanged.
     */
    public void setSdRegexpmap(String val)
    {
        if (val == null)
            _sd_regexpmap = "";
        else
            _sd_regexpmap = val;
        setModified();
    }

    public void setUkRegexpmap(String val)
    {
        if (val == null)
            _uk_regexpmap = "";
        else
            _uk_regexpmap = val;
        setModified();
    }

    /**
     * Both match lines are printed even when a name is empty, followed by a blank line.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(super.toString());

        sb.append(new StringBuffer(" " + KEY_MATCH + " " + KEY_SERVER_DOMAIN
                + " " + KEY_URLFGLOB + " ").append(_sd_regexpmap).append(
                System.getProperty("line.separator")).toString());

        sb.append(new StringBuffer(" " + KEY_MATCH + " " + KEY_URL_KEYWORD
                + " " + KEY_URLFGLOB + " ").append(_uk_regexpmap).append(
                System.getProperty("line.separator")).toString());

        sb.append(System.getProperty("line.separator"));

        return sb.toString();
    }
}
