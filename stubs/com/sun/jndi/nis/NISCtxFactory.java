/*
 * Stand-in for the JNDI provider of a NIS directory, which no registry serves. It answers the
 * one search that sunw.jdt.cal.util.GetId makes, search("user", {uid=<login>}), from the passwd
 * entries of this machine (/etc/passwd), with uidNumber and gidNumber. Everything else is refused.
 */
package com.sun.jndi.nis;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchResult;
import javax.naming.spi.InitialContextFactory;

public class NISCtxFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DirContext.class },
				(proxy, method, args) -> {
					if (method.getName().equals("close"))
						return null;
					if (method.getName().equals("search") && args.length == 2 && "user".equals(args[0].toString())
							&& args[1] instanceof Attributes)
						return search((Attributes) args[1]);
					throw new OperationNotSupportedException(method.getName());
				});
	}

	/** The passwd entries whose login name is the uid asked for. */
	static NamingEnumeration<SearchResult> search(Attributes match) throws NamingException {
		String login = (String) match.get("uid").get();
		List<SearchResult> found = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get("/etc/passwd"))) {
				String[] f = line.split(":");
				if (f.length > 3 && f[0].equals(login)) {
					BasicAttributes a = new BasicAttributes("uid", login);
					a.put("uidNumber", f[2]);
					a.put("gidNumber", f[3]);
					found.add(new SearchResult(login, null, a));
				}
			}
		} catch (java.io.IOException e) {
			throw new NamingException(e.toString());
		}
		Iterator<SearchResult> it = found.iterator();
		return new NamingEnumeration<SearchResult>() {
			public boolean hasMore() {
				return it.hasNext();
			}

			public SearchResult next() {
				return it.next();
			}

			public boolean hasMoreElements() {
				return it.hasNext();
			}

			public SearchResult nextElement() {
				return it.next();
			}

			public void close() {
			}
		};
	}
}
