/*
 * Integration tests that launch stubs/BungeeCord.java in a separate JVM over the packaged jar,
 * feed it proxy commands and compare everything it prints. Calling run twice in one test restarts
 * the proxy on the same temporary folder, so the second process loads the config.yml the first one
 * saved.
 */
package com.galderen;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlacklistIT {

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	private String run(String... lines) throws Exception {
		String folder = plugins.getRoot().getPath();
		// The jar must already be built by packaging; REPLACE_EXISTING lets a test's second run
		// copy over the jar left by its first.
		Files.copy(Path.of("target/blacklist-1.0.jar"), Path.of(folder, "blacklist.jar"), REPLACE_EXISTING);
		Process proxy = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "stubs/BungeeCord.java", folder)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		proxy.getOutputStream().write(String.join("\n", lines).getBytes());
		// Closing standard input ends the stub's line loop; readAllBytes then waits until the
		// process closes its output, so every line has to be written first.
		proxy.getOutputStream().close();
		return new String(proxy.getInputStream().readAllBytes());
	}

	@Test
	public void blacklistKeptAfterRestart() throws Exception {
		assertEquals("Bob has been added to Blacklist!\nBobhas already Blacklisted\n", run("blacklist add Bob", "blacklist add Bob"));
		assertEquals("You have been Blacklisted on Minecraft Network\nBob\nBob has been removed to Blacklist!\n"
				+ "Bob has not blacklisted\nBob joined\n", run("login Bob 127.0.0.2", "blacklist list", "blacklist remove Bob",
				"blacklist remove Bob", "ping 127.0.0.2", "login Bob 127.0.0.2"));
	}

	@Test
	public void antiBotAdmitsPingedAddressAfterRestart() throws Exception {
		assertEquals("Add Server to you Server List or Refresh the list Servers\n", run("login Al 127.0.0.3", "ping 127.0.0.3"));
		assertEquals("Al joined\n", run("login Al 127.0.0.3"));
	}

	@Test
	public void permissionAndUsage() throws Exception {
		String usage = "/blacklist add/remove <player-name>\n";
		assertEquals("You do not have permission to use that command!\nNo have players Banneds\n" + usage + "/blacklist list\n"
				+ usage + usage + "Use " + usage + "Use /blacklist list\n",
				run("as Al blacklist add Bob", "blacklist list", "blacklist", "blacklist add", "blacklist remove", "blacklist x"));
	}
}
