// Stand-in for the BungeeCord proxy: loads the plug-in jars of a folder over a mock ProxyServer, then reads
// lines "ping <ip>", "login <name> <ip>", "as <name> <command>" or a console command; prints what is sent.
import static org.mockito.Mockito.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.logging.Logger;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.PluginManager;

public class BungeeCord {

	public static void main(String[] args) {
		File folder = new File(args[0]);
		ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
		when(proxy.getLogger()).thenReturn(Logger.getLogger("BungeeCord"));
		when(proxy.getPluginsFolder()).thenReturn(folder);
		PluginManager plugins = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(plugins);
		ProxyServer.setInstance(proxy);
		plugins.detectPlugins(folder);
		plugins.loadPlugins();
		plugins.enablePlugins();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			String[] w = line.split(" ", 3);
			switch (w[0]) {
			case "ping" -> plugins.callEvent(new ProxyPingEvent(peer(PendingConnection.class, null, w[1], false), null, (r, t) -> {}));
			case "login" -> {
				LoginEvent login = plugins.callEvent(new LoginEvent(peer(PendingConnection.class, w[1], w[2], false), (r, t) -> {}));
				if (login.isCancelled()) {
					System.out.println(login.getReason().toPlainText());
				} else if (!plugins.callEvent(new ServerConnectEvent(peer(ProxiedPlayer.class, w[1], w[2], false), null)).isCancelled()) {
					System.out.println(w[1] + " joined");
				}
			}
			case "as" -> plugins.dispatchCommand(peer(ProxiedPlayer.class, w[1], null, false), w[2]);
			default -> plugins.dispatchCommand(peer(CommandSender.class, "CONSOLE", null, true), line);
			}
		}
	}

	static <T> T peer(Class<T> type, String name, String ip, boolean admin) {
		return mock(type, call -> switch (call.getMethod().getName()) {
			case "getName" -> name;
			// Every peer's address has port 25565, unlike real connections, whose address carries
			// the client's own port.
			case "getAddress" -> new InetSocketAddress(ip, 25565);
			case "hasPermission" -> admin;
			// Chat messages and kick reasons have their colours stripped and are printed to
			// standard output instead of being sent over a connection.
			case "sendMessage", "disconnect" -> {
				String text = "";
				for (Object part : call.getArguments()) {
					text += ((BaseComponent) part).toPlainText();
				}
				System.out.println(ChatColor.stripColor(text));
				yield null;
			}
			default -> RETURNS_DEFAULTS.answer(call);
		});
	}
}
