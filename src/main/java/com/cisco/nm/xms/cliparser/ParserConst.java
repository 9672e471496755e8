/*
 * Holds the package-private constants of the CLI parser: single characters and words used as
 * markup in syntax text, file extensions and separators, and fixed error message texts. It has no
 * state or methods; every member is a static final value that callers compare against or
 * concatenate directly.
 */
package com.cisco.nm.xms.cliparser;

class ParserConst
{
	// ==========================================
	// Constants
	// ==========================================
	static public final char OPT_START = '[';
	static public final char OPT_END = ']';
	static public final char REQ_START = '{';
	static public final char REQ_END = '}';
	static public final char PARAM_START = '(';
	static public final char PARAM_END = ')';
	static public final char PARAM_FIELDS_START = '<';
	static public final char PARAM_FIELDS_END = '>';
	/**
	 * REPEAT shares '*' with PASSWORD_CHAR, and INCLUDE below shares '#' with MODE_CMDS, so the
	 * character alone does not tell these uses apart.
	 */
	static public final char REPEAT = '*';
	static public final char INCLUDE = '#';
	static public final String INCLUDE_STRING = "include";
	static public final String SIMPLE_CHOICE_CLAUSE = "choice";
	static public final String COMMON_MODE = "common";
	/**
	 * Both extensions are stored without a leading dot, so a dot has to be added when a file name
	 * is built from them.
	 */
	static public final String SYNTAX_FILE_EXT = "txt";
	static public final String GRAMMER_FILE_EXT = "ser";
	/**
	 * This is a String holding the same '-' that DELETE_CMD further down holds as a char.
	 */
	static public final String VERSION_DEVTYPE_SEP = "-";

	static public final char CHOICE = '|';
	static public final char MODE = '%';
	static public final char MODE_CMDS = '#';
	static public final char NO_CMD = '@'; // no command symbol
	static public final String NO_CMD_STR = "no";
	static public final String NO_CMD_SINGLE_STR = "no_s";
	static public final String NO_CMD_MULTIPLE_STR = "no_m";
	static public final String DEFAULT_CMD_STR = "default";
	static public final String EXIT_CMD_STR = "exit";
	static public final String EOF = "end"; // End Of Config (EOC)
	static public final String BANNER_TERMINATOR = "^C";

	static public final char SEQ = '?';
	static public final String SEQ_KEY = "__SEQ";

	static public final char END_OF_MODE = '!';

	static public final char DELETE_CMD = '-';
	/**
	 * ADD_CMD and SPECIAL_CMD_CHAR are both '+', so a test against one also matches the other.
	 */
	static public final char ADD_CMD = '+';
	static public final char SPECIAL_CMD_CHAR = '+';
	static public final char PARAM_FIELD_SEP = ',';
	static public final char SPACE = ' ';
	static public final char COMMENT = ';';
	static public final char NEWLINE = '\n';
	static final public char SEPARATOR = '\u1234'; // separator for keywords
	// Used for marking password values.
	public static final char PASSWORD_CHAR = '*';
	// ==========================================
	// Error strings
	// ==========================================
	public static final String ERR_UNKNOWN_CMD = "Unrecognized command.";
	public static final String ERR_INCOMPLETE_CMD = "Incomplete command.";
	public static final String ERR_PARSING = "Parsing error.";
	/**
	 * Unlike the other messages, this one has a space on each side, so it reads correctly when
	 * joined between other text.
	 */
	public static final String ERR_FILEIO = " File IO error ";
	public static final String ERR_SYNTAX = "Syntax error.";
	public static final String ERR_UNSUPPORTED_PARAM_TYPE = "Unsupported parameter type.";
	public static final String ERR_MISSING_KEY = "Missing key for this parameter.";

	public static final String ERR_MODE_CMD = "Expected mode command name.";
	/**
	 * Ends with ': ' so that a file name can be appended directly; ERR_BADCMD_IN_CV below works
	 * the same way with a command.
	 */
	public static final String ERR_FILE_READ = "Error in reading file: ";
	public static final String ERR_LOAD_VERSIONMAP_FILE = "Cannot load IOS version mapping file.";
	public static final String ERR_NO_CONFIG_VALUES = "^  No config value added.  No keyword or param label.";
	public static final String ERR_NO_NODES_IN_TREE = "CliBuilder: No nodes in cmd tree.";
	public static final String ERR_CLIS_FOR_NODE = "No cli generated for keyword node.";
	public static final String ERR_MISSING_KEYS = "Missing keys for sub command in config values.";
	public static final String ERR_MULTIPLE_MATCHING_TREES = " GrammarBuilder (incremental mode): more than one matching cmd trees found.";
	public static final String ERR_NO_MATCHING_TREES = " GrammarBuilder (incremental mode): No matching cmd trees found.";
	public static final String ERR_BADCMD_IN_CV = "Unrecognized command in config values: ";
	public static final String ERR_INCORRECT_CV = "Command contains missing or incorrect information.";
	public static final String ERR_CONFIG_PARSER = "Cannot parse one or more commands.";

	public static final String ERR_BAD_DEVICE_TYPE = "Badly formatted device type in the version mapping file.";
	/**
	 * Util.createString replaces the %s with the first insert value, or with two spaces if no
	 * value is given.
	 */
	public static final String ERR_MISSING_ENTRY = "IOS version %s is not supported. Please contact Cisco TAC.";
	public static final String ERR_MISSING_GRAMMAR_FILE = " grammar file does not exist on the disk.";
	public static final String ERR_FILE_WRITE = "Cannot write grammar object to disk.";
	public static final String MYPROP_READ_ERROR = "MyProperties couldn't read versionmapping.properties.";
}
