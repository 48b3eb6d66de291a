/*
 * Runs a single guess-the-word lottery on a Bukkit server. An operator opens it with a secret
 * word, a prize id and an amount, and players then guess the word. The first correct guess is paid
 * either in Vault money, when the id is 0, or as an item stack, and the result is broadcast. All
 * three commands share the instance fields, and a null numeropremiado means no lottery is open.
 * Player messages are read from numbered keys in the plugin config.
 */
package com.gmail.mm3040.plugins.mmlottery;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class mmlottery extends JavaPlugin{
	
	/**
	 * Holds the winning word; every command branch checks it for null before acting.
	 */
	public String numeropremiado = null;
	public String numerotentado = null;
	public int premio = 0;
	public int quantidade = 0;
	public boolean variavelcorreta = false;
	public boolean itemidcorreto = false;
	public boolean stackcorreto = false;
	public boolean premiodinheiro = false;
	
	public void onEnable(){
		// Writes the bundled default config if none exists, so the numbered message keys can be
		// read.
		saveDefaultConfig();
		setupEconomy();
	}

	public static Economy economy = null;

	/**
	 * Stores the registered Vault Economy provider; economy stays null when none is registered,
	 * which later rejects money prizes.
	 */
	private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
	
	/**
	 * Returns true for handled commands; mlottery with no argument returns false, so Bukkit shows
	 * its usage text.
	 */
	public boolean onCommand(CommandSender pedinte, Command comando, String label, String[] argumentos) {
		
		if (comando.getName().equalsIgnoreCase("mcreatelottery")) {
			
			
			
			if (!(pedinte instanceof Player)) {
				pedinte.sendMessage(getConfig().getString("1"));	
			}
			else if (pedinte.hasPermission("mmlottery.createlottery")) {
				if (numeropremiado == null) {
					// Expects word, prize id and amount, e.g. "/mcreatelottery sol 264 5" for five
					// of item 264.
					if (argumentos.length != 3) {
						pedinte.sendMessage(getConfig().getString("2"));				
					}
					else{							
						// If the second number fails to parse, premio may already hold the first;
						// the cleared variavelcorreta still blocks the start.
						try {
							this.premio = Integer.parseInt(argumentos[1]);
							this.quantidade = Integer.parseInt(argumentos[2]);
							this.variavelcorreta = true;
						}
							catch(NumberFormatException nfe) {		
							this.variavelcorreta = false;				    
							}
						// prize id 0 means a money prize
						if (this.premio == 0)
							this.premiodinheiro = true;
						else
							this.premiodinheiro = false;
						// accepted block and item id ranges; a money prize needs an economy to pay it
						if ((((this.premio>=0) && (this.premio<146)) || ((this.premio>255) && (this.premio<404))) && !(this.premiodinheiro && economy == null))
							this.itemidcorreto = true;
						else
							this.itemidcorreto = false;
						
						// An amount of zero is accepted; only negatives are refused.
						if (this.quantidade<0) {
							this.stackcorreto = false;
						}
						else {
							this.stackcorreto = true;
						}
						
							// All three checks must pass; the values parsed again here equal those
							// already stored.
							if ((this.variavelcorreta)&&(this.itemidcorreto)&&(this.stackcorreto)) {
								this.numeropremiado = argumentos[0];
								this.premio = Integer.parseInt(argumentos[1]);											
								this.quantidade = Integer.parseInt(argumentos[2]);						
								getServer().broadcastMessage(getConfig().getString("3"));
							}
							else
								pedinte.sendMessage(getConfig().getString("2"));		
					}	
				}
				else {
					// Only one lottery can be open at a time, so the current word is reported
					// instead.
					pedinte.sendMessage(getConfig().getString("4")+" "+this.numeropremiado);				 
				}
			}


			return true;
		}else 
		if (comando.getName().equalsIgnoreCase("mlottery")) {
			if (!(pedinte instanceof Player)) {
				pedinte.sendMessage(getConfig().getString("1"));	
			}
			else if (pedinte.hasPermission("mmlotttery.lottery")) {
				if (numeropremiado == null) {
					pedinte.sendMessage(getConfig().getString("5"));
				}
				else {
					if (argumentos.length == 0)
						return false;
					this.numerotentado = argumentos[0];
					// The comparison ignores case, so guessing "SOL" wins a lottery opened with
					// "sol".
					if (this.numerotentado.equalsIgnoreCase(this.numeropremiado)) {
						if (this.premiodinheiro){
							String nomejogador = pedinte.getName();
							// Converts the amount to double for depositPlayer; this local shadows
							// the field.
							double quantidade = this.quantidade;
							economy.depositPlayer(nomejogador, quantidade);
							// Closing the lottery right after paying makes any later guess get
							// message 5.
							this.numeropremiado = null;
							getServer().broadcastMessage(getConfig().getString("7")+" "+nomejogador+" "+getConfig().getString("8")+" "+quantidade+economy.currencyNamePlural()+" =D");
						}
						else {
							String nomejogador = pedinte.getName();
							pedinte.sendMessage(getConfig().getString("6"));
							// Builds the stack from the numeric item id and the stored amount.
							ItemStack premiofinal = new ItemStack(this.premio, this.quantidade);
							this.numeropremiado = null;
							((Player) pedinte).getInventory().addItem(premiofinal);
							getServer().broadcastMessage(getConfig().getString("7")+" "+nomejogador+" "+getConfig().getString("8")+" "+this.quantidade+" "+premiofinal.getType().toString()+" =D");
						}
						// Clears the validation flags so the next create starts from a clean
						// state.
						this.variavelcorreta = false;
						this.itemidcorreto = false;
						this.stackcorreto = false;
						this.premiodinheiro = false;
					}
					else {
						pedinte.sendMessage(getConfig().getString("9"));
					}
				}
			}
			return true;
		}else
		if (comando.getName().equalsIgnoreCase("mcancellottery")) {
			if (!(pedinte instanceof Player)) {
				pedinte.sendMessage(getConfig().getString("1"));	
			}
			else if (pedinte.hasPermission("mmlottery.cancellottery")) {
				if (this.numeropremiado == null) {
					pedinte.sendMessage(getConfig().getString("10"));
				}
				else {
					getServer().broadcastMessage(getConfig().getString("11")+" "+this.numeropremiado);
					// Cancelling closes the lottery without paying anyone.
					this.numeropremiado = null;
				}
			}
			else
				pedinte.sendMessage(getConfig().getString("12"));
			return true; 
		}
		return false;
	}
}
