/*
 * Runs a single Bukkit lottery. A permitted player creates it with a winning guess, an item ID and
 * an amount, and other players then guess. A correct guess gives the guesser that item stack and
 * closes the lottery. All state sits in instance fields, so only one lottery can be open at a
 * time. Player messages are read from numbered config keys.
 */
package com.gmail.mm3040.plugins.mmlottery;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class mmlottery extends JavaPlugin {
	
/**
 * Null means no lottery is open, and every command branch checks it before acting.
 */
public String numeropremiado = null;
public String numerotentado = null;
public int premio = 0;
public int quantidade = 0;
public boolean variavelcorreta = false;
public boolean itemidcorreto = false;
public boolean stackcorreto = false;
	
	public void onEnable(){
		// Writes the bundled config.yml only when none exists, so the numbered message keys can be
		// read.
		saveDefaultConfig();
	
	}

	public boolean onCommand(CommandSender pedinte, Command comando, String label, String[] argumentos) {
	//Comando para criar a loteria
		if (comando.getName().equalsIgnoreCase("mcreatelottery")){
			if (!(pedinte instanceof Player)) { 
				pedinte.sendMessage(getConfig().getString("1"));
			} else {
				if (pedinte.hasPermission("mmlottery.createlottery")) {
				if (numeropremiado != null) {
					pedinte.sendMessage(getConfig().getString("4") + " " + numeropremiado);
				} else {
					// Expects the winning guess, item ID and amount, for example "mcreatelottery
					// 42 264 5".
					if (argumentos.length != 3) {
						pedinte.sendMessage(getConfig().getString("2"));
					} else {
					//Checar a variavel
						try {
							premio = Integer.parseInt(argumentos[1]);
							quantidade = Integer.parseInt(argumentos[2]);
							variavelcorreta = true;
						} catch (NumberFormatException nfe) {
							variavelcorreta = false;
						}
					//Checar o ItemID
						if ((premio > 0 && premio < 146)||((premio > 255 && premio < 404))) {
							itemidcorreto = true;
						} else {
							itemidcorreto = false;
						}
                    //Checar o StackSize
                        if (quantidade < 0) {
                        	stackcorreto = false;
                        } else {
                        	stackcorreto = true;
                        }
					//Criar o lottery se true for do checar a variavel, itemid e stacksize.
						if (variavelcorreta && itemidcorreto && stackcorreto) {
							numeropremiado = argumentos[0];
							premio = Integer.parseInt(argumentos[1]);
							quantidade = Integer.parseInt(argumentos[2]);
							getServer().broadcastMessage(getConfig().getString("3"));
					} else {
						pedinte.sendMessage(getConfig().getString("2"));
					}
				}
				}
			}
			}	 
			return true;
		}
		if (comando.getName().equalsIgnoreCase("mlottery")){
			if (!(pedinte instanceof Player)) { 
				pedinte.sendMessage(getConfig().getString("1"));
			} else {
				if (pedinte.hasPermission("mmlotttery.lottery")) {
				if (numeropremiado == null) {
					pedinte.sendMessage(getConfig().getString("5"));
				} else {
					if (argumentos.length == 0)
						return false;
					numerotentado = argumentos[0];
					// The match ignores case, so a guess of "ABC" wins against "abc".
					if (numerotentado.equalsIgnoreCase(numeropremiado)) {
						String nomeJogador = pedinte.getName();
						pedinte.sendMessage(getConfig().getString("6"));
						ItemStack premiofinal = new ItemStack(premio,quantidade);
						// Clearing the winning guess closes the lottery, so later guesses get key
						// "5".
						numeropremiado = null;
						((Player) pedinte).getInventory().addItem(premiofinal);						
						getServer().broadcastMessage(getConfig().getString("7") + " " + nomeJogador + " " + getConfig().getString("8") + " " + quantidade + " " + (premiofinal.getType().toString()) + " =D");
					} else {
						pedinte.sendMessage(getConfig().getString("9"));
					}
				}
				}
			}
			return true;
		}
		if (comando.getName().equalsIgnoreCase("mcancellottery")) {
			if (!(pedinte instanceof Player)){
				pedinte.sendMessage(getConfig().getString("1"));
			} else {
				if (pedinte.hasPermission("mmlottery.cancellottery")) {
				if (numeropremiado == null) {
					pedinte.sendMessage(getConfig().getString("10"));
				} else {
						getServer().broadcastMessage(getConfig().getString("11") + " " + numeropremiado);
					numeropremiado = null;
					}
				}
				else {
					pedinte.sendMessage(getConfig().getString("12"));
				
					}
			}
			return true;
		}
		// Any other command name is not handled here.
		return false;
	}
    }
