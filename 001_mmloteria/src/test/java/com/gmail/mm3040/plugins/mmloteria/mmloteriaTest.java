/*
 * Runs the lottery plugin on a StandInServer and checks what it prints. Each test types lines as
 * Ana, whom iniciar makes an operator, as the ordinary players Bia and Cid, or as the console.
 * digitar clears saida first, so each returned string holds only the output of its own lines.
 * Broadcasts are checked through the copy sent to the console.
 */
package com.gmail.mm3040.plugins.mmloteria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class mmloteriaTest {

	private static final String USO = "Ana <- [mmLottery] usage: /mcreatelottery <number or word> <itemID> <stack>";

	@TempDir
	File pasta;
	private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void iniciar() throws Exception {
		server = new StandInServer(pasta, new PrintStream(saida, true));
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
	void loadsAndLetsAnyPlayerGuess() {
		// Bia is no operator, so getting the plugin's own answer shows that the guess command
		// reaches ordinary players.
		assertTrue(digitar("Bia /mlottery gold").contains("Bia <- [mmLottery] There is no lottery running at this moment!"));
	}

	@Test
	void createBroadcasts() {
		assertTrue(digitar("Ana /mcreatelottery gold 264 3").contains("console <- [mmLottery] Lottery is running!"));
	}

	@Test
	void firstGuessInAnyCaseGetsTheStack() {
		digitar("Ana /mcreatelottery gold 264 3");
		assertTrue(digitar("Bia /mlottery silver").contains("Bia <- Keep trying!"));
		String vitoria = digitar("Bia /mlottery Gold");
		// Item 264 with a stack of 3 prints as 3 DIAMOND through ItemStack and Material. Gold wins
		// against the ticket gold, so case is ignored.
		assertTrue(vitoria.contains("Bia's inventory: [3 DIAMOND]"));
		assertTrue(vitoria.contains("console <- [mmLottery] The player Bia won the lottery and received 3 DIAMOND =D"));
		// The first right guess ends the lottery, so Cid's later right guess finds none.
		assertTrue(digitar("Cid /mlottery gold").contains("Cid <- [mmLottery] There is no lottery running at this moment!"));
	}

	@Test
	void createRefusesAndStartsNothing() {
		assertTrue(digitar("console /mcreatelottery gold 264 3").contains("console <- [mmLottery] This command must be used by a player!"));
		assertTrue(digitar("Ana /mcreatelottery gold 264").contains(USO));
		assertTrue(digitar("Ana /mcreatelottery gold diamond 3").contains(USO));
		// A refused ordinary player gets no output at all, not even the usage line that the server
		// adds when onCommand returns false.
		assertEquals("", digitar("Bia /mcreatelottery gold 264 3"));
		// This check comes before the next create, so it proves that none of the refused attempts
		// started a lottery.
		assertTrue(digitar("Bia /mlottery gold").contains("no lottery running"));
		digitar("Ana /mcreatelottery gold 264 3");
		assertTrue(digitar("Ana /mcreatelottery iron 265 1").contains("Ana <- [mmLottery] There is already a lottery running and the golden ticket is: gold"));
	}

	@Test
	void guessRefusesTheConsoleAndNoArgument() {
		digitar("Ana /mcreatelottery gold 264 3");
		assertTrue(digitar("console /mlottery gold").contains("console <- [mmLottery] This command must be used by a player!"));
		assertTrue(digitar("Bia /mlottery").contains("Bia <- [mmLottery] usage: /mlottery <number or word>"));
	}
}
