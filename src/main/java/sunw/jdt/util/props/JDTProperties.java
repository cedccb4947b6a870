package sunw.jdt.util.props;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

import sunw.jdt.util.misc.JDTLogger;

/**
 *
 * JDTProperties - This class is a superset of the Properties class.  It does
 * everything that a Properties class does and more.  The major difference is
 * that this class masks the construction of the extended properties file
 * packaging scheme of Java Desktop Technology.
 *
 * User properties are looked for in:
 *
 * 	Applet parameter named "User.Properties.URL" (or the given user base)
 * 	System.getProperty("user.home") + "/.jdt/props/"
 *
 * System properties are looked for in:
 *
 * 	Applet parameter named "jdt.base" (or the given system base) with ``props/'' appended
 *      selector.jdtBase property with ``props/'' appended
 * 	docbase + ../props (applet) or /opt/SUNWjdt/lib/props/ (no applet)
 * 	codebase + ../props (applet)
 *
 * Properties are loaded in the following order, later ones overriding
 * earlier ones:
 *	1. system properties in <group>/jdt.props
 *	2. user properties in jdt.props
 *	3. host specific properties in hosts.props
 *	4. system properties in <group>/<applet>.props
 *	5. user properties in <applet>.props
 *	6. system properties in <group>/jdt.final
 *	7. host specific properties in hosts.final
 *	8. system properties in <group>/<applet>.final
 *
 */

public class JDTProperties extends Properties {

	private static String JDTPROPS = "jdt.props";
	private static String JDTFINALPROPS = "/jdt.final";
	private static String HOSTPROPS = "hosts.props";
	private static String HOSTFINALPROPS = "hosts.final";
	private static String SYSPROPSSUBDIR = "props/";
	private static String USERJDTDIR = ".jdt";
	private static String DEBUGJDTDIR = "debug.userjdtdir";
	private static String USERPROPSDIR = "props";
	private static String JDTBASE = "/opt/SUNWjdt/lib/";

	private static String DEFAULTGROUP = "standard";
	private static String JDTGROUP = "jdt.group";

	private URL[] sys_props_path;
	private int sys_props_path_to_use = -1;
	private URL[] usr_props_path;
	private int	usr_props_path_to_use = -1;
	private String name; // The name of the applet (to locate applet props)

	private URL docBase;
	private boolean docBaseConfirmed = false;
	private URL codeBase;
	private URL sysBase;
	private String user_props_file;
	private String log_string;
	Properties usr_props;

	/**
	 * Creates a Properties object with no defaults and the default name "jdt".
     * The applet name is used in constructing the applet specific propertries
     * file.
	 * This allows a programmer to use the JDTProperties class in an
	 * application.
	 */
    public JDTProperties() {
		this("jdt", (URL)null, (URL)null);
	}

	/**
     *
	 * Creates a Properties object with no defaults by given applet name
     * @param <applet>: applet name used in constructing applet properties file
     *
	 */
	public JDTProperties(String applet_name) {
		this(applet_name, (URL)null, (URL)null);
	}

	/**
     *
	 * Creates a Properties object with no defaults by given applet name,
     * system, and user bases to do loads and saves.
     *
     * @param <applet>: 	applet name used in constructing applet properties file
     * @param <sys_base>:	url to do default system loads with
     * @param <usr_base>:	url to do default user loads with
     *
	 */
	public JDTProperties(String applet_name, URL sys_base, URL usr_base) {

		name = applet_name;

		// A base URL given here goes into the path unchanged; sysBase is set only from a non-null
		// system base, selector.jdtBase or the fixed install directory.
		sys_props_path  = _constructSystemPropertiesPath(sys_base);
		usr_props_path   = _constructUserPropertiesPath(usr_base);
	}

	/**
	 * Creates a Properties object with no defaults by given applet name,
     * system, and user bases to do loads and saves.
     *
     * @param <applet>: 	applet name used in constructing applet properties file
     * @param <sys_base>:	url to do default system loads with
     * @param <usr_base>:	url to do default user loads with
     *
	 */
	public JDTProperties(String applet_name, String sys_base, String usr_base) {

		name = applet_name;

		try {
			if (sys_base == null)
				sys_props_path = _constructSystemPropertiesPath((URL)null);
			else {
				// A missing trailing slash is added so "props/" resolves beneath the base instead
				// of replacing its last segment: "file:/x/jdt" gives "file:/x/jdt/props/", while
				// without the slash it would give "file:/x/props/".
				if (sys_base.endsWith("/"))
					sys_props_path = _constructSystemPropertiesPath(new URL(sys_base));
				else
					sys_props_path = _constructSystemPropertiesPath(new URL(sys_base + "/"));
			}
		} catch (MalformedURLException ex) {
			// a base that is no URL leaves the other system locations
			sys_props_path = _constructSystemPropertiesPath((URL)null);
		}

		// The user base is not given a trailing slash, so file names resolve against its parent
		// unless the caller supplies the slash. A malformed base leaves the path null, and later
		// loads then skip that source silently.
		try {
			if (usr_base == null) {
				usr_props_path = _constructUserPropertiesPath((URL)null);
			} else
				usr_props_path = _constructUserPropertiesPath(new URL(usr_base));
        } catch (MalformedURLException ex) {
		}

	}

	/**
     * Creates a Properties object with no defaults by given applet name,
     * documentbase and codebase
     *
     * @param <applet>: 	applet name used in constructing applet properties file
     * @param <applet>:		documents and code bases
     */
	public JDTProperties(String applet_name, Applet parent) {

		name = applet_name;

		docBase = parent.getDocumentBase();
		codeBase = parent.getCodeBase();

		sys_props_path   = _constructSystemPropertiesPath(parent);
		usr_props_path    = _constructUserPropertiesPath(parent);
	}

	/**
	 * Set defaults for Properties object.
     *
	 */
	public void setPropertiesDefaults(Properties defaults) {
		this.defaults = defaults;
	}


	/**
	 * Sets the applet name and documentbase and codebase
     * @param <applet>: 	applet name used in constructing applet properties file
     * @param <applet>:		documents and code bases
     *
	 */
	public void setPropertiesInfo(String applet_name, Applet parent) {

		name = applet_name;

		docBase = parent.getDocumentBase();
		codeBase = parent.getCodeBase();

		// Cached indices refer to entries of the previous path arrays and would pick the wrong or
		// a missing entry once the arrays are rebuilt.
		sys_props_path_to_use = -1;
		usr_props_path_to_use = -1;

		sys_props_path = _constructSystemPropertiesPath(parent);
		usr_props_path = _constructUserPropertiesPath(parent);
	}


	/**
	 * Sets the applet name and system,user base URLs
     * @param <applet>: 	applet name used in constructing applet properties file
     * @param <sysbase>:	system base url used for default loads/saves
     * @param <usrbase>:	user base url used for default loads/saves
     *
	 */
	public void setPropertiesInfo(String applet_name, URL sys_base, URL usr_base) {

		name = applet_name;

		docBase = null;
		// As above, the cached indices would refer to the previous path arrays.
		sys_props_path_to_use = -1;
		usr_props_path_to_use = -1;

		sys_props_path = _constructSystemPropertiesPath(sys_base);
		usr_props_path  = _constructUserPropertiesPath(usr_base);
	}

	/**
	 * Same as load(); the flag is ignored.
     */
	public synchronized void load(boolean reload) {
		this.load();
	}

	/**
	 * Ordered load - Reads a property list from a properties file.
	 *
	 * This routine will do the following in this order:
	 *      1) load sys and user jdt props
	 *      2) load host props
	 *      3) load sys and user applet props
	 *      4) load sys jdt final props, host final props
	 *         and sys applet final props
	 *      5) set jdt.base and log any pending message
	 */
	public synchronized void load() {
		boolean nested = false;

		if (usr_props == null) {
			usr_props = new Properties();
		}

		/*
		 * Closely related default property
		 */
		String usergroup = _getGroup();
		// This is set before any file is read, so a loaded file may still override it. _getGroup
		// runs first because its load of the group file can fix sys_props_path_to_use and sysBase
		// for every later system load.
		put("jdt.group", usergroup);

		// With the name "jdt", the applet files would be jdt.props and jdt.final again, so the
		// applet steps are skipped to avoid loading them twice. Only in this case do the user
		// jdt.props values also go into usr_props, so that userSave writes them back.
		if (name.compareTo("jdt")==0) {
			/*
			 * See if we have to make user props -
			 *    initialize user properties with jdt.props
			 */
			nested = true;
			this._loadSysProperties(this, usergroup + "/" + JDTPROPS);
			this._loadUsrProperties(JDTPROPS, usr_props);
		} else {
			this._loadSysProperties(this, usergroup + "/" + JDTPROPS);
			// A null table keeps the shared user jdt.props out of usr_props, so userSave writes
			// only this applet's own user settings.
			this._loadUsrProperties(JDTPROPS, null);
		}

		/*
         * load host specific properties
		 */
		this._loadHostProperties(HOSTPROPS);

		if (!nested) {
			/*
			 * load sys specific
			 * load user specific
			 */
			this._loadSysProperties(this, usergroup + "/" + name + ".props");
			this._loadUsrProperties(name + ".props", usr_props);
		}

		/*
		 * load final sys global and final host specific
		 */
		this._loadSysProperties(this, usergroup + JDTFINALPROPS);
		this._loadHostProperties(HOSTFINALPROPS);

		if (!nested) {
			/*
			 * load final sys specific
			 */
			this._loadSysProperties(this, usergroup + "/" + name + ".final");
		}

		if (sysBase != null) {
			StringBuffer buf = new StringBuffer(sysBase.toString().length() + 8);

			// A base starting with a slash or backslash gets "file:" in front; the extra 8 in the
			// capacity leaves room for that prefix.
			if ((sysBase.toString().indexOf("/") == 0) ||
			    (sysBase.toString().indexOf("\\") == 0)) {
				buf.append("file:");
			}
			buf.append(sysBase);
			put("jdt.base", buf.toString());
		}

		/*
		 * Check for and Log message if exists
		 */
		if (log_string != null) {
			JDTLogger logger = new JDTLogger(this, name);
			logger.logMessage(log_string);
		}
	}

	/**
	 * user put - puts a property into this table and into the user table
     *
     * @param <key>:    name of property
     * @param <value>:  value of property
     *
	 * @exception NullPointerException If the <code>key</code> or
     * 				<code>value</code> is <code>null</code>.
     *
	 */
	public synchronized Object userPut(String key, String value)
						throws NullPointerException {

		if (usr_props == null) {
			usr_props = new Properties();
		}
		/*
		 * put value into normal property table first
		 * which does necessary null pointer exceptions
		 * and rehashing
		 */
		put(key, value);

		/*
		 * put into user table
		 */
		return usr_props.put(key, value);
	}

    /**
     * remove from (useable) tables
     *
     * @param <key>: name of property too remove
     *
     * @exception NullPointerException - if the key is null.
     *
     * @return the value to which they key had been mapped in this dictionary,
     * or null if the key did not have a mapping.
     */
	public synchronized Object remove(Object key) {

		if (usr_props == null) {
			usr_props = new Properties();
		}

		/*
		 * get removed value from user table
		 */
		usr_props.remove(key);

		/*
		 * remove from normal property table
		 * which does necessary null pointer exceptions
		 * and rehashing
		 */
		return super.remove(key);

	}

    /**
     * clear all properties contained in this table and in the
     * user table.
     */
	public synchronized void clear() {

	  if (usr_props == null) {
		  usr_props = new Properties();
	  }

	  /*
	   * clear user table
	   */
	  usr_props.clear();

	  /*
	   * clear normal table
	   */
	  super.clear();
	}

    /**
     * Saves applet specific user properties into the user path.
     */
	public synchronized void userSave() throws JDTPropertiesException {

		File	uf;

		String header = new String (
			"############################################################\n" +
			"# ``" + name + "'' User Properties.\n" +
			"# This file is mechanically generated.  Be careful when hand\n" +
			"# editing this file.  Your changes may be overwritten.\n" +
			"# Comments will be removed.\n" +
			"#############################################################");

		if (usr_props == null) {
			usr_props = new Properties();
		}

		try {
			// user_props_file is the path part of the URL where a user file was found during load,
			// and it is used as a local file path. When no file was found, the save goes to
			// $HOME/.jdt/props/<name>.props. Error codes: 0 I/O failure, 1 not writable, 2 not a
			// regular file, 6 security restriction.
			if (user_props_file != null) {

				uf = new File(user_props_file);
				if (uf.exists()) {
					if (uf.isFile()) {
						if  (uf.canWrite()) {
							try {
								FilterOutputStream fos =
									new BufferedOutputStream(
										new FileOutputStream(uf));
								usr_props.save(fos, header);
								fos.close();
							} catch (IOException e) {
								throw new JDTPropertiesException(
									0,
									"IO Error writing to: " + uf.toString());
							}
						} else {
							throw new JDTPropertiesException(
							    1,
							    "Cannot write to: " + uf.toString());
						}
					} else {
						throw new JDTPropertiesException(
						    2,
						    "Not a regular file: " + uf.toString());
					}
				} else {
					/*
					 * File doesnt exist - so make path.<name>.props but
					 * make sure we make all necessary directories
					 */
					File path = new File(uf.getParent());
					path.mkdirs();
					try {
						FilterOutputStream fos = new BufferedOutputStream(
													new FileOutputStream(uf));
						usr_props.save(fos, header);
						fos.close();
					} catch (IOException e) {
						throw new JDTPropertiesException(
						    0,
						    "IO Error writing to: "  + uf.toString());
					}
				}

			} else {
				/*
				 * Save props in $HOME/.jdt/props/applet.props
				 */
				File userPropsDir = new File(System.getProperty("user.home") +
							     File.separator +
							     System.getProperty(DEBUGJDTDIR, USERJDTDIR) +
							     File.separator + USERPROPSDIR);
				userPropsDir.mkdirs();
				File	userPropsFile = new File(userPropsDir, name + ".props");
				try {
					FilterOutputStream fos = new BufferedOutputStream(
							new FileOutputStream(userPropsFile));
					usr_props.save(fos, header);
					fos.close();
				} catch (IOException e) {
					throw new JDTPropertiesException(
						0,
						"IO Error writing to: " + userPropsFile.toString());
				}
			}
		} catch (SecurityException ex) {
			throw new JDTPropertiesException(
				6,
				"Security Restriction");
		}
	}

	private URL[] _constructSystemPropertiesPath(Applet parent) {

    	URL tmp_props[] = new URL[4];
    	URL docBase_props = null, codeBase_props;
    	String base;

    	int j = 0;

    	try {
    		if ((base = parent.getParameter("jdt.base")) != null) {
    			tmp_props[j] = new URL(new URL(base), SYSPROPSSUBDIR);
    			j++;
    		}
        } catch (MalformedURLException ex) {
    	}

    	try {
    		if ((base = System.getProperty("selector.jdtBase")) != null) {
    			tmp_props[j] = new URL(new URL(base), SYSPROPSSUBDIR);
    			j++;
    		}
        } catch (SecurityException ex) {
        } catch (MalformedURLException ex) {
    	}

        try {
        	docBase_props = new URL(docBase, "../" + SYSPROPSSUBDIR);
        	tmp_props[j++] = docBase_props;
        } catch (MalformedURLException ex) {
    	}

        try {
      		codeBase_props = new URL(codeBase, "../" + SYSPROPSSUBDIR);
    		if (docBase_props != null) {
        		if (!codeBase_props.equals(docBase_props))
        			tmp_props[j++] = codeBase_props;
    		} else {
        		tmp_props[j++] = codeBase_props;
    		}
        } catch (MalformedURLException ex) {
    	}

        if (j == 0) {
        	return null;
        } else {
        	URL props[] = new URL[j];
        	for (int i=0; i < j; i++) {
                props[i] = tmp_props[i];
            }
        	return props;
        }
    }

    /**
     * Search order is the given base, then selector.jdtBase, then the fixed install directory.
     * sysBase takes the first of these that is available.
     */
    private URL[] _constructSystemPropertiesPath( URL base ) {

    	URL tmp_props[] = new URL[3];
    	URL props[];
    	int j = 0;
    	String sel_base;

    	if (base != null) {
            try {
            	tmp_props[j] = new URL(base, SYSPROPSSUBDIR);
            	j++;
            	sysBase = base;
            } catch (MalformedURLException ex) {
    		}
    	}

        try {
    		if ((sel_base = System.getProperty("selector.jdtBase")) != null) {
    			tmp_props[j] = new URL(new URL(sel_base), SYSPROPSSUBDIR);
    			j++;
    			if (sysBase == null)
    				sysBase = new URL(sel_base);
    		}
        } catch (SecurityException ex) {
        } catch (MalformedURLException ex) {
    	}

        try {
           	tmp_props[j] = new URL("file:" + JDTBASE + SYSPROPSSUBDIR);
           	j++;
    		if (sysBase == null) {
    			sysBase = new URL("file:" + JDTBASE);
    		}
        } catch (MalformedURLException ex) {
    	}

        if (j == 0) {
        	return null;
        } else {
        	props = new URL[j];
        	for (int i=0; i < j; i++) {
                props[i] = tmp_props[i];
            }
        	return props;
        }
    }

    /**
     * The User.Properties.URL parameter is used exactly as given, ahead of $HOME/.jdt/props/.
     */
    protected static URL[] _constructUserPropertiesPath(Applet parent) {

    	URL tmp_props[] = new URL[2];
    	URL props[];
    	int j = 0;
    	String base;

    	try {
    		if ((base = parent.getParameter("User.Properties.URL")) != null) {
    			tmp_props[j] = new URL(base);
    			j++;
    		}
        } catch (MalformedURLException ex) {
    	}

        try {
    		if ((base = System.getProperty("user.home")) != null) {
    			tmp_props[j] = new URL("file:" + base + "/" +
    						 System.getProperty(DEBUGJDTDIR, USERJDTDIR) +
    						 "/" + USERPROPSDIR + "/");
    			j++;
    		}
        } catch (SecurityException ex) {
        } catch (MalformedURLException ex) {
    	}

        if (j == 0) {
        	return null;
        } else {
        	props = new URL[j];
        	for (int i=0; i < j; i++)
                props[i] = tmp_props[i];
        	return props;
        }
    }

    protected static URL[] _constructUserPropertiesPath( URL base ) {

    	URL tmp_props[] = new URL[2];
    	URL props[];
    	int j = 0;

    	if (base != null) {
        	tmp_props[j++] = base;
    	}

        try {
            String usrHome;

    		if ((usrHome = System.getProperty("user.home")) != null) {
    			tmp_props[j] =
    				new URL("file:" + usrHome + "/" +
    						System.getProperty(DEBUGJDTDIR, USERJDTDIR) +
    						"/" + USERPROPSDIR + "/");
    			j++;
            }
        } catch (SecurityException ex) {
        } catch (MalformedURLException ex) {
    	}

        if (j == 0) {
        	return null;
        } else {
        	props = new URL[j];
        	for (int i=0; i < j; i++) {
                props[i] = tmp_props[i];
            }
        	return props;
        }
    }

    /**
     * Returns true only when the file was read. After one entry has succeeded, only that entry is
     * tried: an IOException there returns false without trying the others, while a malformed URL
     * or a security exception falls through to the full scan.
     */
    protected boolean _loadSysProperties(Properties table, String path) {

    	boolean success = false;
    	InputStream inp = null;

    	if (sys_props_path == null) {
    		return false;
        }

 		try {
    		if (this.sys_props_path_to_use != -1) {
    			int lcv = this.sys_props_path_to_use;
    			URL full_path = new URL(sys_props_path[lcv], path);
    			inp = full_path.openStream();
    			table.load(new BufferedInputStream(inp));
    			if (!docBaseConfirmed) {
    				String str;
    				try {
    					str = sys_props_path[lcv].toString();
    					// sysBase is everything before the last "props/":
    					// "file:/opt/SUNWjdt/lib/props/" gives "file:/opt/SUNWjdt/lib/". If the
    					// entry has no "props/", substring(0, -1) throws, and sysBase is left as
    					// it was.
    					sysBase = new URL(str.substring(0, str.lastIndexOf(SYSPROPSSUBDIR)));
    					docBaseConfirmed = true;
    				} catch (StringIndexOutOfBoundsException e2) {
    				}
    			}
    			return true;
    		}
    	} catch (MalformedURLException ex) {
    	} catch (SecurityException ex) {
    	} catch (IOException ex) {
    		return false;
    	} finally {
    		if (inp != null) try {
    			inp.close();
    		} catch (IOException e) {
    		}
    	}

        // The first entry that yields the file becomes the cached entry for all later system and
        // host loads.
        for (int lcv=0; lcv < sys_props_path.length; lcv++) {
    		try {
    			URL full_path = new URL(sys_props_path[lcv], path);
    			inp = full_path.openStream();
    			table.load(new BufferedInputStream(inp));
    			this.sys_props_path_to_use = lcv;
    			if (!docBaseConfirmed) {
    				String str;
    				try {
    					str = sys_props_path[lcv].toString();
    					sysBase = new URL(str.substring(0, str.lastIndexOf(SYSPROPSSUBDIR)));
    					docBaseConfirmed = true;
    				} catch (StringIndexOutOfBoundsException e2) {
    				}
    			}
    			success = true;
    			break;
    		} catch (SecurityException ex) {
    		} catch (IOException ex) {
    		} finally {
    			if (inp != null) try {
    				inp.close();
    			} catch (IOException e) {
    			}
    		}
    	}

    	return success;
    }

    /**
     * The file is always merged into this table. When usr_table is given, the stream is opened a
     * second time, because the first one has already been consumed, and the file's location is
     * recorded for userSave.
     */
    private void _loadUsrProperties(String path, Properties usr_table) {

    	InputStream inp = null;
    	URL full_path;

    	if (usr_props_path == null) {
    		return;
        }

 		try {
    		if (this.usr_props_path_to_use != -1) {
    			int lcv = this.usr_props_path_to_use;
    			full_path = new URL(usr_props_path[lcv], path);
    			inp = full_path.openStream();
    			load(new BufferedInputStream(inp));
    			if (usr_table != null) {
    				inp.close();
    				inp = full_path.openStream();
    				usr_table.load(new BufferedInputStream(inp));
    				user_props_file = full_path.getFile();
    			}
    			return;
    		}
    	} catch (MalformedURLException ex) {
    	} catch (SecurityException ex) {
    	} catch (IOException ex) {
    		return;
    	} finally {
    		if (inp != null) try {
    			inp.close();
    		} catch (IOException e) {
    		}
    	}

        for (int lcv=0; lcv < usr_props_path.length; lcv++) {
    		try {
    			full_path = new URL(usr_props_path[lcv], path);
    			inp = full_path.openStream();
    			load(new BufferedInputStream(inp));
    			if (usr_table != null) {
    				inp.close();
    				inp = full_path.openStream();
    				usr_table.load(new BufferedInputStream(inp));
    				user_props_file = full_path.getFile();
    			}
    			// Unlike system loads, the user cache is set only after both reads succeed.
    			this.usr_props_path_to_use = lcv;
    			break;
    		} catch (SecurityException ex) {
    		} catch (IOException ex) {
    		} finally {
    			if (inp != null) try {
    				inp.close();
    			} catch (IOException e) {
    			}
    		}
    	}
    }

    /**
     * Host entries are keyed by the short host name followed by a dot. On host
     * "alpha.example.com", the key "alpha.font.size=12" is stored as "font.size=12", while
     * "alphabet.font.size" and a key that is exactly "alpha" belong to no such host.
     */
    private void _loadHostProperties(String path) {

    	InputStream inp = null;
    	URL full_path;
    	String local = "";
    	Properties lprop;
    	String host;

    	if (sys_props_path == null) {
    		return;
        }

    	try {
    		local = InetAddress.getLocalHost().getHostName();
    		int index;
    		// The name is cut at the first dot so that keys use the short host name.
    		if ((index = local.indexOf(".")) != -1)
    			local = local.substring(0, index);
    	} catch (UnknownHostException ex) {
    		if (log_string == null)
    			log_string = new String("JDTProperties - unable to load host specific properties - UnknownHostException");
    		return;
    	} catch (StringIndexOutOfBoundsException ex) {
    		if (log_string == null)
    			log_string = new String("JDTProperties - unable to load host specific properties - hostname parsing");
    		return;
    	}

    	lprop = new  Properties();

    	try {
    		if (this.sys_props_path_to_use != -1) {
    			int lcv = this.sys_props_path_to_use;
    			full_path = new URL(sys_props_path[lcv], path);
    			inp = full_path.openStream();
    			lprop.load(new BufferedInputStream(inp));
    		}
    	} catch (MalformedURLException ex) {
    	} catch (SecurityException ex) {
    	} catch (IOException ex) {
    		return;
    	} catch (NullPointerException e) {
    		// JavaOS may throw a NullPointerException here
    		System.err.println("***********************************");
    		System.err.println("***********************************");
    		System.err.println("JavaOS problem: Got Null Exception " + e);
    		e.printStackTrace(System.err);
    		System.err.println("***********************************");
    		System.err.println("***********************************");
    		return;
    	} finally {
    		if (inp != null) try {
    			inp.close();
    		} catch (IOException e) {
    		}
    	}

        // This scan runs only when no system entry has been chosen yet. An I/O error on any entry
        // ends the host load instead of trying the next entry.
        for (int lcv=0; (this.sys_props_path_to_use == -1) &&
    		 (lcv < sys_props_path.length); lcv++) {
    		try {
    			full_path = new URL(sys_props_path[lcv], path);
    			inp = full_path.openStream();
    			lprop.load(new BufferedInputStream(inp));
    			this.sys_props_path_to_use = lcv;
    			break;
    		} catch (MalformedURLException ex) {
    		} catch (SecurityException ex) {
    		} catch (IOException ex) {
    			return;
    		} finally {
    			if (inp != null) try {
    				inp.close();
    			} catch (IOException e) {
    			}
    		}
    	}

    	Enumeration names = lprop.propertyNames();
    	try {
    	while (names.hasMoreElements()) {
    		host = (String)names.nextElement();
    		if (host.startsWith(local + ".")) {
    			try {
    				put(host.substring(local.length()+1), lprop.getProperty(host));
    			} catch (StringIndexOutOfBoundsException ex) {
    				if (log_string == null)
    					log_string = new String("JDTProperties - unable to load host specific properties - parsing error");
    			}
    		}
    	}
    	} catch (NoSuchElementException e) {
    	}
    }

    /**
     * The selector.userGroup system property wins outright. Otherwise the group file at the root
     * of the system path must exist, or "standard" is used. With the file present, a user.name of
     * "u1" looks up "jdt.group.u1", and a missing user.name looks up "jdt.default.group"; if the
     * key is absent, the result falls back to "standard".
     */
    private String _getGroup() {

    	String group = null;
    	String groupname;
    	Properties proptable;

        try {
    		if ((group = System.getProperty("selector.userGroup")) != null) {
    			return group;
    		}
    	} catch (SecurityException ex) {
    	}

    	proptable = new Properties();
    	// This load can fix sys_props_path_to_use to the entry holding the group file, so every
    	// later system load reads from that same entry.
    	if (_loadSysProperties(proptable, JDTGROUP) == false) {
            if (log_string == null) {
    			log_string = new String("JDTProperties - unable to load " + JDTGROUP + " file - using standard group");
            }
    		return new String(DEFAULTGROUP);
    	}

       	try {
    		if ((group = System.getProperty("user.name")) == null) {
    			if (log_string == null) {
    				log_string = new String("JDTProperties - unable to access user.name property - using default group");
                }
    			groupname = new String("jdt.default.group");
    		} else {
    			groupname = new String("jdt.group." + group);
            }
    	} catch (SecurityException ex) {
          	if (log_string == null) {
    			log_string = new String("JDTProperties - unable to access user.name property (security exception - using default group");
            }
            groupname = new String("jdt.default.group");
    	}

    	if ((group = proptable.getProperty(groupname)) == null) {
    		group = new String(DEFAULTGROUP);
    	}

    	return group;
    }
}
