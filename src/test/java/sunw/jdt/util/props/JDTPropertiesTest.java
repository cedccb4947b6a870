/*
 * Checks JDTProperties and JDTBoundProperties against property files written into a fresh
 * temporary folder before each test. files() builds a system base with a group file, group, host
 * and application files, and a user base. Keys a to g each get a value in two layers, so every
 * assertion shows which layer wins. The tests load, then check the merged values, the
 * home-directory fallback, the standard group, what userSave writes and which changed keys reach
 * listeners.
 */
package sunw.jdt.util.props;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 15 and 16: the layered load of system, user and host property files, the user changes and
 * their save, and the listeners told of the changed keys.
 */
public class JDTPropertiesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * System and user bases, made new for each test by the TemporaryFolder rule.
	 */
	File sys, usr;

	static void write(File f, String... lines) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), List.of(lines));
	}

	@Before
	public void files() throws Exception {
		sys = tmp.newFolder("sys");
		usr = tmp.newFolder("usr");
		// Host entries are keyed by the short host name, the part before the first dot.
		String host = InetAddress.getLocalHost().getHostName().split("\\.")[0];
		// the group file sends this user to the group "eng"
		write(new File(sys, "props/jdt.group"), "jdt.group." + System.getProperty("user.name") + "=eng");
		// Every key has a system value here, so each later file shows that it overrides.
		write(new File(sys, "props/eng/jdt.props"), "a=sys", "b=sys", "c=sys", "d=sys", "e=sys", "f=sys", "g=sys");
		write(new File(usr, "jdt.props"), "b=user");
		// The entry for another host must not apply; c has to come out as "host".
		write(new File(sys, "props/hosts.props"), host + ".c=host", "otherhost.c=other");
		write(new File(sys, "props/eng/app.props"), "d=sysapp");
		write(new File(usr, "app.props"), "e=userapp", "f=userapp");
		write(new File(sys, "props/eng/jdt.final"), "f=final");
		write(new File(sys, "props/hosts.final"), host + ".g=hostfinal");
		write(new File(sys, "props/eng/app.final"), "a=appfinal");
	}

	JDTProperties load(JDTProperties p) {
		p.load();
		return p;
	}

	@Test
	public void laterLayersOverrideEarlierOnes() throws Exception {
		// Each key is set in two layers: b shows user over system, c host over system, d and e
		// application over system, f jdt.final over the user's app.props, g hosts.final over
		// system, a app.final over system.
		JDTProperties p = load(new JDTProperties("app", sys.toURI().toString(), usr.toURI().toString()));
		assertEquals("eng", p.getProperty("jdt.group"));
		assertEquals("appfinal", p.getProperty("a"));
		assertEquals("user", p.getProperty("b"));
		assertEquals("host", p.getProperty("c"));
		assertEquals("sysapp", p.getProperty("d"));
		assertEquals("userapp", p.getProperty("e"));
		assertEquals("final", p.getProperty("f"));
		assertEquals("hostfinal", p.getProperty("g"));
		// jdt.base is expected to hold the system base exactly as it was passed.
		assertEquals(sys.toURI().toString(), p.getProperty("jdt.base"));

		// the same from URLs; the system base keeps its own trailing slash
		p = load(new JDTProperties("app", sys.toURI().toURL(), usr.toURI().toURL()));
		assertEquals("appfinal", p.getProperty("a"));
		assertEquals("host", p.getProperty("c"));
	}

	@Test
	public void newBasesAreSearchedAfresh() throws Exception {
		// the user file found in the home directory, the given base having none
		File home = tmp.newFolder("home"), empty = tmp.newFolder("empty"), other = tmp.newFolder("other");
		write(new File(home, ".jdt/props/jdt.props"), "b=home");
		write(new File(other, "jdt.props"), "b=other");
		String was = System.getProperty("user.home");
		// user.home is a JVM-wide property, so it is restored in finally for the tests that
		// follow.
		System.setProperty("user.home", home.getPath());
		try {
			// The user base has no jdt.props, so b is expected from home/.jdt/props instead.
			JDTProperties p = load(new JDTProperties("app", sys.toURI().toURL(), empty.toURI().toURL()));
			assertEquals("home", p.getProperty("b"));
			// another user base that has one comes first
			p.setPropertiesInfo("app", sys.toURI().toURL(), other.toURI().toURL());
			assertEquals("other", load(p).getProperty("b"));
		} finally {
			System.setProperty("user.home", was);
		}
	}

	@Test
	public void noGroupFileMeansTheStandardGroup() throws Exception {
		// With no group file the group is "standard", and its directory under props is read.
		new File(sys, "props/jdt.group").delete();
		write(new File(sys, "props/standard/jdt.props"), "a=standard");
		JDTProperties p = load(new JDTProperties("app", sys.toURI().toString(), usr.toURI().toString()));
		assertEquals("standard", p.getProperty("jdt.group"));
		assertEquals("standard", p.getProperty("a"));
	}

	@Test
	public void userChangesAreSavedToTheUserFile() throws Exception {
		JDTProperties p = load(new JDTProperties("app", sys.toURI().toString(), usr.toURI().toString()));
		// userPut adds to the user layer and remove drops a key; both show at once in getProperty.
		p.userPut("h", "new");
		p.remove("e");
		assertEquals("new", p.getProperty("h"));
		assertNull(p.getProperty("e"));
		p.userSave();

		// only the user's own application settings go to its file
		Properties saved = new Properties();
		saved.load(new java.io.FileInputStream(new File(usr, "app.props")));
		assertEquals("new", saved.getProperty("h"));
		// f is saved as "userapp" although the merged value is "final": the save writes the user
		// layer, not the merged view.
		assertEquals("userapp", saved.getProperty("f"));
		assertNull(saved.getProperty("e"));
		assertNull(saved.getProperty("a"));
		assertNull(saved.getProperty("b"));

		// After clear, a save leaves the user's application file empty.
		p.clear();
		assertNull(p.getProperty("a"));
		p.userSave();
		saved = new Properties();
		saved.load(new java.io.FileInputStream(new File(usr, "app.props")));
		assertTrue(saved.isEmpty());
	}

	@Test
	public void userFileThatIsNotAFileIsNotSaved() throws Exception {
		new File(usr, "app.props").delete();
		// A directory stands where the user file should be, so userSave is expected to throw with
		// status 2.
		new File(usr, "app.props").mkdir();
		JDTProperties p = load(new JDTProperties("app", sys.toURI().toString(), usr.toURI().toString()));
		p.userPut("x", "y");
		try {
			p.userSave();
			fail();
		} catch (JDTPropertiesException e) {
			assertEquals(2, e.getStatus());
		}
	}

	@Test
	public void listenersHearTheKeysChangedSinceTheLastSave() throws Exception {
		// The listener should get the keys changed since the last save, in the order they were
		// put, and nothing once it is removed.
		JDTBoundProperties p = new JDTBoundProperties("app", sys.toURI().toString(), usr.toURI().toString());
		p.load();
		List<String> heard = new ArrayList<>();
		JDTPropertyChangeListener l = e -> heard.addAll(Collections.list(e.getChangedProperties()));
		p.addJDTPropertyChangeListener(l);
		p.userPut("x", "1");
		p.userPut("y", "2");
		p.userSave();
		assertEquals(List.of("x", "y"), heard);

		heard.clear();
		p.userPut("z", "3");
		p.userSave();
		assertEquals(List.of("z"), heard);

		heard.clear();
		p.removeJDTPropertyChangeListener(l);
		p.userPut("w", "4");
		p.userSave();
		assertTrue(heard.isEmpty());
	}
}
