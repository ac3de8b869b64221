package com.sytavia.sedna.client.bluelineimpl.example;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.ISERFactory;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;

import java.io.IOException;

/**
 * What a caller of the Blueline API does: start from {@link ISERFactory}, read the properties
 * file that says where the server is (default stubs/blueline-example.properties, its [Example]
 * section naming the system, user and password), list the systems, log in, and log out again.
 */
public final class Example {

	private Example() {
	}

	public static void main(String[] args) throws IOException {
		ISerClassFactory factory = ISERFactory.getCSBFactoryInstance();
		IProperties properties = factory.getPropertiesInstance(args.length > 0 ? args[0] : "stubs/blueline-example.properties");
		IDocumentServer server = factory.getDocumentServerInstance(properties);
		try {
			for (ISystem system : server.getSystems()) {
				System.out.println("system: " + system.getName());
			}
			ISystem system = server.getSystem(properties.getProperty("Example", "System"));
			String user = properties.getProperty("Example", "User");
			ITicket ticket = server.login(system, user, properties.getProperty("Example", "Password").toCharArray());
			if (!ticket.isValid()) {
				System.out.println("login of " + user + " failed: " + ticket);
				return;
			}
			ISession session = server.createSession(ticket);
			try {
				System.out.println("logged in to " + session.getSystem().getName() + " as " + session.getUser().getLogin() + ", role "
						+ session.getCurrentRole().getName());
			} finally {
				server.logout(session);
				System.out.println("logged out");
			}
		} finally {
			server.close();
		}
	}
}
