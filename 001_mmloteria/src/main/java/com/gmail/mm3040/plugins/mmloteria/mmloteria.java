/*
 * Runs one guessing lottery at a time through two Bukkit commands. A permitted player sets a
 * secret word or number plus a prize item id and stack size; any permitted player then guesses. A
 * case-insensitive match gives the guesser the stack and ends the round. Both commands share the
 * instance fields, where a non-null numeropremiado marks a running lottery, so creation must come
 * first.
 */
package com.gmail.mm3040.plugins.mmloteria;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class mmloteria extends JavaPlugin{
	/**
	 * Null means no lottery is running; creation sets it and a winning guess clears it.
	 */
	public String numeropremiado = null;
	public String numerotentado = null;
	/**
	 * Prize item id and stack size, overwritten on every successful create.
	 */
	public int premio = 0;
	public int quantidade = 0;


	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){

		if ((cmd.getName().equalsIgnoreCase("mcreatelottery"))){
			if (!(sender instanceof Player)){
				sender.sendMessage("[mmLottery] This command must be used by a player!");
				return true;
			}
			if (sender.hasPermission("mmlottery.createlottery")){			
				if (numeropremiado != null){
					sender.sendMessage("[mmLottery] There is already a lottery running and the golden ticket is: " + numeropremiado);
					return true;
				}
				else if (args.length != 3){  
					sender.sendMessage("[mmLottery] usage: /mcreatelottery <number or word> <itemID> <stack>");
					return true;
				}
				else {
					// parse the prize first so a bad number does not leave a half-created lottery
					try {
						premio = Integer.parseInt(args[1]);
						quantidade = Integer.parseInt(args[2]);
					}
					catch (NumberFormatException e){
						sender.sendMessage("[mmLottery] usage: /mcreatelottery <number or word> <itemID> <stack>");
						return true;
					}
					numeropremiado = args[0];
					getServer().broadcastMessage("[mmLottery] Lottery is running! Try it using the command /mlottery <number or word>");
				}
			}
			// Returns true even without permission, so Bukkit prints no usage text.
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("mlottery")){
			if (!(sender instanceof Player)){
				sender.sendMessage("[mmLottery] This command must be used by a player!");
				return true;
			}
			if (sender.hasPermission("mmloteria.trylottery")){
				if (numeropremiado == null){
					sender.sendMessage("[mmLottery] There is no lottery running at this moment!");
					return true;
				}
				else if (args.length < 1){
					sender.sendMessage("[mmLottery] usage: /mlottery <number or word>");
					return true;
				}
				else {
					numerotentado = args[0];
					if (numerotentado.equalsIgnoreCase(numeropremiado)){
						String nomeJogador = sender.getName();

						sender.sendMessage("Congratulations you WON the lottery");
						ItemStack premiofinal = new ItemStack(premio, quantidade);
						((Player) sender).getInventory().addItem(premiofinal);
						getServer().broadcastMessage("[mmLottery] The player " + nomeJogador + " won the lottery and received " + quantidade + " " + premiofinal.getType().toString() + " =D");
						// Clearing the ticket ends the round, so later guesses are told no lottery
						// is running.
						numeropremiado = null;
					}
					else {
						sender.sendMessage("Keep trying!");
					}

				}

			}		
			return true;
		}
		// False for any other command lets Bukkit show its usage message.
		return false;
	}  
}
