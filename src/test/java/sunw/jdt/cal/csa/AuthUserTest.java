package sunw.jdt.cal.csa;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job 14: AuthUser takes the user's ids from GetId, which asks the NIS directory (the stand-in
 * answers from /etc/passwd); a name the directory does not know keeps nobody's ids.
 */
public class AuthUserTest {
	@Test
	public void idsComeFromTheDirectory() {
		AuthUser root = new AuthUser("root");
		assertEquals(0, root.getUid());
		assertEquals(0, root.getGid());
		AuthUser unknown = new AuthUser("no-such-user");
		assertEquals(60001, unknown.getUid());
		assertEquals(60001, unknown.getGid());
	}

	@Test
	public void idStringsWithoutADigitKeepNobodysUid() {
		assertEquals(1025, new AuthUser("alice", "ab25").getUid());
		assertEquals(60001, new AuthUser("alice", "abc").getUid());
		assertEquals(60001, new AuthUser("alice", "").getUid());
	}
}
