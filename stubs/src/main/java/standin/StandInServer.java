/*
 * Stand-in for a Bukkit server, which cannot be had here. It loads one plugin jar by its plugin.yml,
 * after a plugin named Vault with an in-memory economy when asked to, and hands each command typed
 * on standard input to the plugin. A line is "<player or console> /<command> [arguments]", or
 * "op <player>". Every message, broadcast, inventory and balance change is printed.
 *
 * Start: StandInServer [--vault <starting balance>] <plugin jar>
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager {

	private final File pasta;
	private final PrintStream saida;
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<Class<?>, Object> servicos = new HashMap<>();
	private final Map<String, Jogador> jogadores = new LinkedHashMap<>();
	private final Remetente console = new Remetente("console");
	private Map<String, Map<String, Object>> comandos;
	private Map<String, Map<String, Object>> permissoes;
	private JavaPlugin plugin;

	public StandInServer(File pasta, PrintStream saida) {
		this.pasta = pasta;
		this.saida = saida;
		console.op = true;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		if (args[0].equals("--vault")) {
			server.addVault(Double.parseDouble(args[1]));
		}
		server.load(new File(args[args.length - 1]));
		BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
		for (String linha; (linha = entrada.readLine()) != null;) {
			server.type(linha);
		}
	}

	public void addVault(double saldoInicial) {
		plugins.put("Vault", new Plugin() {
		});
		servicos.put(Economy.class, new MemoryEconomy(saldoInicial, saida));
	}

	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader carregador = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream entrada = carregador.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(entrada);
		}
		comandos = (Map<String, Map<String, Object>>) yml.get("commands");
		permissoes = (Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Collections.emptyMap());
		String nome = (String) yml.get("name");
		plugin = (JavaPlugin) carregador.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pasta, "plugins/" + nome));
		plugins.put(nome, plugin);
		plugin.onEnable();
		saida.println("Loaded " + nome);
	}

	public void type(String linha) {
		String[] palavras = linha.trim().split("\\s+");
		if (palavras.length < 2) {
			return;
		}
		if (palavras[0].equals("op")) {
			jogador(palavras[1]).op = true;
			return;
		}
		Remetente remetente = palavras[0].equals("console") ? console : jogador(palavras[0]);
		String rotulo = palavras[1].replaceFirst("^/", "").toLowerCase();
		Map<String, Object> comando = comandos.get(rotulo);
		if (comando == null) {
			remetente.sendMessage("Unknown command.");
			return;
		}
		try {
			// Unlike Bukkit, which tests the command's permission from plugin.yml and refuses the
			// sender before onCommand runs, this stub calls onCommand for anyone. Only the
			// plugin's own checks refuse.
			if (!plugin.onCommand(remetente, new Command(rotulo), rotulo, Arrays.copyOfRange(palavras, 2, palavras.length))) {
				remetente.sendMessage(String.valueOf(comando.get("usage")).replace("<command>", rotulo));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			remetente.sendMessage("An internal error occurred while attempting to perform this command.");
		}
	}

	private Jogador jogador(String nome) {
		return jogadores.computeIfAbsent(nome, Jogador::new);
	}

	@Override
	public void broadcastMessage(String message) {
		for (Jogador jogador : jogadores.values()) {
			jogador.sendMessage(message);
		}
		console.sendMessage(message);
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		Object provedor = servicos.get(service);
		return provedor == null ? null : new RegisteredServiceProvider<T>(service.cast(provedor));
	}

	private class Remetente implements CommandSender {

		private final String nome;
		boolean op;

		Remetente(String nome) {
			this.nome = nome;
		}

		@Override
		public void sendMessage(String message) {
			saida.println(nome + " <- " + message);
		}

		@Override
		public boolean hasPermission(String node) {
			Map<String, Object> permissao = permissoes.get(node);
			// A permission whose default is "not op" is denied to non-operators here, unlike
			// Bukkit, which grants it to them. The "op" and true defaults behave as in Bukkit.
			return op || permissao != null && Boolean.TRUE.equals(permissao.get("default"));
		}

		@Override
		public String getName() {
			return nome;
		}
	}

	private class Jogador extends Remetente implements Player {

		private final List<ItemStack> inventario = new ArrayList<>();

		Jogador(String nome) {
			super(nome);
		}

		@Override
		public PlayerInventory getInventory() {
			return item -> {
				inventario.add(item);
				saida.println(getName() + "'s inventory: " + inventario);
			};
		}
	}
}
