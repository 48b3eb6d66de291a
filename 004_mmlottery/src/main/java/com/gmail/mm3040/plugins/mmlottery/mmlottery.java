/*
 * Runs one guess-the-word lottery at a time on a Bukkit server through three player commands.
 * /mcreatelottery stores a secret answer and a prize in instance fields, /mlottery compares
 * players' guesses with it and pays the winner, and /mcancellottery discards it. The field
 * palpitePremiado marks whether a round is open: it is non-null while a round runs and null
 * otherwise, and creation is refused while it is set. onEnable must run first, because
 * vaultPresente then records whether a Vault economy was found, and that decides the create
 * syntax, whether guesses cost money and whether a money prize is possible.
 */
package com.gmail.mm3040.plugins.mmlottery;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class mmlottery extends JavaPlugin {

	/**
	 * Settings and validation flags shared by all three commands; they persist between calls, so
	 * each path resets the flags after use.
	 */
	public boolean vaultPresente = false;
	public boolean premioDinheiro = false;
	public boolean itemCorreto = false;
	public boolean stackCorreto = false;
	public boolean variavelCorreta = false;
	public int premio = 0;
	public int quantidade = 0;
	public int preco = 0;
	/**
	 * palpitePremiado is the winning answer, and null means no lottery is open; palpiteTentado
	 * holds the latest guess.
	 */
	public String palpitePremiado = null;
	public String palpiteTentado = null;

	public void onEnable() {
		saveDefaultConfig();
		// Whether the Vault plugin is present with an economy decides which syntax /mcreatelottery
		// accepts and whether guesses are charged.
		if (getServer().getPluginManager().getPlugin("Vault") != null) {
			setarEconomia();
			vaultPresente = economia != null;
		} else {
			vaultPresente = false;
		}
	}

	// iniciando vault
	public static Economy economia = null;

	/**
	 * Looks up the Economy service registered through Vault and stores its provider in the static
	 * economia; onEnable checks economia itself rather than using the returned boolean.
	 */
	private boolean setarEconomia() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(
				net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			economia = economyProvider.getProvider();
		}

		return (economia != null);
	}

	// Comandos
	public boolean onCommand(CommandSender pedinte, Command comando, String etiqueta, String[] argumentos) {
		if (comando.getName().equalsIgnoreCase("mcreatelottery")) {
			// Console and other non-player senders only get the message under config key "1".
			if (!(pedinte instanceof Player)) {
				// comando apenas para jogadores
				pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("1"));
			} else {
				if (pedinte.hasPermission("mmlottery.createlottery")) {
					if (palpitePremiado == null) {
						if (vaultPresente) {
							// With Vault the syntax is price, answer, prize, amount. For example
							// "10 blue 0 500" charges 10 per guess and sets the answer "blue", and
							// prize 0 selects money, so the winner gets 500 of the currency.
							if (argumentos.length != 4) {
								// Sintaxe do comando incorreta
								pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("2"));
							} else {
								// A bad number sets variavelCorreta false; fields parsed before
								// the failing one keep their new values, but no round is opened.
								try {
									preco = Integer.parseInt(argumentos[0]);
									premio = Integer.parseInt(argumentos[2]);
									quantidade = Integer.parseInt(argumentos[3]);
									variavelCorreta = true;
								} catch (NumberFormatException nfe) {
									variavelCorreta = false;
								}
								if (premio == 0) {
									premioDinheiro = true;
								} else {
									premioDinheiro = false;
								}
								// Prize codes are accepted in two ranges, and 0 is allowed here
								// because it selects the money prize.
								if (premio >= 0 && premio < 146 || premio > 255 && premio < 404) {
									itemCorreto = true;
								} else {
									itemCorreto = false;
								}
								if (quantidade > 0) {
									stackCorreto = true;
								} else {
									stackCorreto = false;
								}
								// Only when all three checks pass is the answer stored, which
								// opens the round and announces it to everyone.
								if (variavelCorreta && itemCorreto && stackCorreto) {
									palpitePremiado = argumentos[1];
									getServer().broadcastMessage(
											ChatColor.LIGHT_PURPLE + this.getConfig().getString("3"));
									stackCorreto = false;
									itemCorreto = false;
									variavelCorreta = false;
								} else {
									pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("2"));
									stackCorreto = false;
									itemCorreto = false;
									variavelCorreta = false;
								}
							}
						}
						// This is a separate if rather than an else, but nothing above changes
						// vaultPresente, so at most one of the two branches runs.
						if (!vaultPresente) {
							// Without Vault the syntax is answer, prize, amount, with no price;
							// prize must be above 0, so only item prizes exist.
							if (argumentos.length != 3) {
								// Sintaxe do comando incorreta
								pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("2"));
							} else {
								try {
									premio = Integer.parseInt(argumentos[1]);
									quantidade = Integer.parseInt(argumentos[2]);
									variavelCorreta = true;
								} catch (NumberFormatException nfe) {
									variavelCorreta = false;
								}
								if (premio > 0 && premio < 146 || premio > 255 && premio < 404) {
									itemCorreto = true;
								} else {
									itemCorreto = false;
								}
								if (quantidade > 0) {
									stackCorreto = true;
								} else {
									stackCorreto = false;
								}
								if (variavelCorreta && itemCorreto && stackCorreto) {
									palpitePremiado = argumentos[0];
									getServer().broadcastMessage(
											ChatColor.LIGHT_PURPLE + this.getConfig().getString("3"));
									stackCorreto = false;
									itemCorreto = false;
									variavelCorreta = false;
								} else {
									pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("2"));
									stackCorreto = false;
									itemCorreto = false;
									variavelCorreta = false;
								}
							}
							// Forces item mode, since paying a money prize needs the economy.
							premioDinheiro = false;
						}
					}
				}
			}
			return true;
		}
		if (comando.getName().equalsIgnoreCase("mlottery")) {
			if (!(pedinte instanceof Player)) {
				pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("1"));
			} else {
				if (pedinte.hasPermission("mmlottery.mlottery")) {
					if (palpitePremiado == null) {
						pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("5"));
					} else if (argumentos.length == 0) {
						pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("2"));
					} else {
						palpiteTentado = argumentos[0];
						if (vaultPresente) {
							// Each guess is charged preco before it is compared, so wrong guesses
							// cost too; a failed withdrawal shows the economy's error and returns
							// without checking the guess.
							EconomyResponse pagamento = economia.withdrawPlayer(pedinte.getName(), preco);
							if (!pagamento.transactionSuccess()) {
								pedinte.sendMessage(ChatColor.LIGHT_PURPLE + pagamento.errorMessage);
								return true;
							}
						}
						// The comparison ignores case, so "Blue" wins against the answer "blue".
						if (palpiteTentado.equalsIgnoreCase(palpitePremiado)) {
							if (premioDinheiro) {
								// When premioDinheiro is set, quantidade is the amount of money
								// paid instead of an item count.
								economia.depositPlayer(pedinte.getName(), quantidade);
								getServer().broadcastMessage(
										ChatColor.LIGHT_PURPLE + this.getConfig().getString("7") + " "
												+ pedinte.getName() + " " + ChatColor.LIGHT_PURPLE + this.getConfig().getString("8") + " " + quantidade + economia.currencyNamePlural()
												+ " =D");
								getServer().broadcastMessage(
										ChatColor.LIGHT_PURPLE + this.getConfig().getString("13") + " "
												+ palpitePremiado);
								// Clearing the answer closes the round, so later guesses get the
								// message under key "5".
								palpitePremiado = null;
							} else {
								pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("6"));
								// Builds a stack of quantidade items whose numeric type is premio.
								ItemStack premiofinal = new ItemStack(premio, quantidade);
								((Player) pedinte).getInventory().addItem(premiofinal);
								getServer().broadcastMessage(
										ChatColor.LIGHT_PURPLE + this.getConfig().getString("7") + " "
												+ pedinte.getName() + " " + ChatColor.LIGHT_PURPLE + this.getConfig().getString("8") + " " + quantidade + " "
												+ premiofinal.getType().toString() + " =D");
								getServer().broadcastMessage(
										ChatColor.LIGHT_PURPLE + this.getConfig().getString("13") + " "
												+ palpitePremiado);
								palpitePremiado = null;
							}
							// Resets the flags so the next creation starts from false.
							variavelCorreta = false;
							itemCorreto = false;
							stackCorreto = false;
							premioDinheiro = false;
						} else {
							pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("9"));
						}
					}
				}
			}
			return true;
		}
		if (comando.getName().equalsIgnoreCase("mcancellottery")) {
			if (!(pedinte instanceof Player)) {
				pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("1"));
			} else {
				if (pedinte.hasPermission("mmlottery.cancellottery")) {
					if (palpitePremiado == null) {
						pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("10"));
					} else {
						getServer().broadcastMessage(
								ChatColor.LIGHT_PURPLE + this.getConfig().getString("11") + " " + palpitePremiado);
						palpitePremiado = null;
					}
				} else {
					// Only this command replies to a player without permission; the other two do
					// nothing.
					pedinte.sendMessage(ChatColor.LIGHT_PURPLE + this.getConfig().getString("12"));
				}
			}
			return true;
		}
		// Returning false for a command not handled here makes Bukkit show that command's usage
		// text.
		return false;
	}

}
