/*
 * Runs the lottery plugin on a StandInServer that also has Vault, with a MemoryEconomy that starts
 * every player at 100, and checks the printed replies, broadcasts, inventories and balances.
 * iniciar builds a new server over the temporary folder pasta and makes Ana an operator. digitar
 * clears saida, so each result holds only its own lines. Later checks in a test rely on the
 * lottery state that earlier commands left.
 */
package com.gmail.mm3040.plugins.mmlottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class mmlotteryTest {

	private static final String SINTAXE = "Ana <- [mmLottery] Wrong syntax!";

	@TempDir
	File pasta;
	private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void iniciar() throws Exception {
		server = new StandInServer(pasta, new PrintStream(saida, true));
		// Vault is registered before load, because load runs onEnable at once and the economy must
		// already be there to be found.
		server.addVault(100);
		server.load(new File("target/classes"));
		server.type("op Ana");
	}

	/** Types the lines on the server and returns what it printed for them. */
	private String digitar(String... linhas) {
		saida.reset();
		for (String linha : linhas) {
			server.type(linha);
		}
		return saida.toString();
	}

	@Test
	void loadWritesTheConfigAndReadsTheOwnersEdit() throws Exception {
		Path config = pasta.toPath().resolve("plugins/mmlottery/config.yml");
		String texto = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// The replaced text includes the prefix, so the reply Not this one. shows that the whole
		// message comes from config.yml.
		Files.write(config, texto.replace("[mmLottery] Keep trying!", "Not this one.").getBytes(StandardCharsets.UTF_8));
		// A fresh server and plugin start over the same pasta. saveDefaultConfig keeps the edited
		// file, and getConfig reads it.
		iniciar();
		assertTrue(digitar("Ana /mcreatelottery gold 264 3", "Bia /mlottery iron").contains("Bia <- Not this one."));
	}

	@Test
	void createBroadcasts() {
		assertTrue(digitar("Ana /mcreatelottery 7 0 50").contains("console <- [mmLottery] A lottery is running!"));
	}

	@Test
	void guessPaysMoneyThroughTheEconomy() {
		digitar("Ana /mcreatelottery 7 0 50");
		String vitoria = digitar("Bia /mlottery 7");
		// Item id 0 with 50 pays 50 coins, so the starting 100 becomes 150.
		assertTrue(vitoria.contains("Bia's balance: 100.0 -> 150.0"));
		assertTrue(vitoria.contains("console <- [mmLottery] The player Bia won the lottery and received 50.0coins =D"));
	}

	@Test
	void moneyPrizeIsRefusedWithoutAnEconomy() throws Exception {
		// economy is static, and URLClassLoader asks its parent first. When target/classes is also
		// on the test class path, every load shares this class and whatever economy the Vault load
		// in iniciar left. Clearing it lets this load run without one.
		mmlottery.economy = null;
		server = new StandInServer(pasta, new PrintStream(saida, true));
		server.load(new File("target/classes"));
		server.type("op Ana");
		assertTrue(digitar("Ana /mcreatelottery 7 0 50").contains(SINTAXE));
	}

	@Test
	void firstGuessInAnyCaseGetsTheItems() {
		digitar("Ana /mcreatelottery gold 264 3");
		assertTrue(digitar("Bia /mlottery iron").contains("Bia <- [mmLottery] Keep trying!"));
		String vitoria = digitar("Bia /mlottery GOLD");
		assertTrue(vitoria.contains("Bia's inventory: [3 DIAMOND]"));
		assertTrue(vitoria.contains("console <- [mmLottery] The player Bia won the lottery and received 3 DIAMOND =D"));
		assertTrue(digitar("Cid /mlottery gold").contains("Cid <- [mmLottery] There is no lottery running at this moment!"));
	}

	@Test
	void cancelBroadcastsTheAnswerAndEndsTheLottery() {
		digitar("Ana /mcreatelottery gold 264 3");
		// The cancel broadcast reveals the ticket, and the lottery is gone afterwards.
		assertTrue(digitar("Ana /mcancellottery").contains("console <- [mmLottery] The lottery was cancelled! The golden ticket was: gold"));
		assertTrue(digitar("Bia /mlottery gold").contains("no lottery running"));
	}

	@Test
	void createRefusesAndStartsNothing() {
		assertTrue(digitar("console /mcreatelottery gold 264 3").contains("console <- [mmLottery] This command must be used by a player!"));
		assertTrue(digitar("Ana /mcreatelottery gold 264").contains(SINTAXE));
		assertTrue(digitar("Ana /mcreatelottery gold diamond 3").contains(SINTAXE));
		// Item id 146 and a stack of -1 get the same Wrong syntax as the other bad input.
		assertTrue(digitar("Ana /mcreatelottery gold 146 3").contains(SINTAXE));
		assertTrue(digitar("Ana /mcreatelottery gold 264 -1").contains(SINTAXE));
		assertEquals("", digitar("Bia /mcreatelottery gold 264 3"));
		assertTrue(digitar("Bia /mlottery gold").contains("no lottery running"));
		digitar("Ana /mcreatelottery gold 264 3");
		assertTrue(digitar("Ana /mcreatelottery iron 265 1").contains("Ana <- [mmLottery] There is already a lottery running and the golden ticket is: gold"));
	}

	@Test
	void guessRefusesTheConsoleAndShowsTheUsageWithoutAGuess() {
		digitar("Ana /mcreatelottery gold 264 3");
		assertTrue(digitar("console /mlottery gold").contains("console <- [mmLottery] This command must be used by a player!"));
		// With no prefix, this is the server's line: plugin.yml's usage with <command> replaced by
		// the label, printed because onCommand returned false.
		assertTrue(digitar("Bia /mlottery").contains("Bia <- /mlottery <number or word>"));
	}

	@Test
	void cancelRefusals() {
		assertTrue(digitar("Ana /mcancellottery").contains("Ana <- [mmLottery] There is no lottery to cancel!"));
		digitar("Ana /mcreatelottery gold 264 3");
		assertTrue(digitar("Bia /mcancellottery").contains("Bia <- [mmLottery] You are not allowed to cancel the lottery!"));
		// The console counts as an operator yet is still refused, since only players may cancel.
		assertTrue(digitar("console /mcancellottery").contains("console <- [mmLottery] This command must be used by a player!"));
	}
}
