/*
 * Runs the whitelist plug-in in the stub console server. Each expect call starts a new server on
 * the test's data folder, types console lines and matches all printed output, so later runs see
 * what earlier ones saved.
 */
package ru.braletia.simplewhitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.Test;

public class SimpleWhiteListTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own fresh folder, shared by
     * all of that test's server runs.
     */
    private final Path plugins = Path.of("target/plugins" + System.nanoTime());
    private final Path config = this.plugins.resolve("SimpleWhiteList/config.yml");

    private void expect(String console, String printed) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(console.getBytes()));
        System.setOut(new PrintStream(buffer));
        Bukkit.main(new String[] {"target/classes", this.plugins.toString()});
        // (?s) lets .* span lines, and matches must cover the whole output from its first
        // character.
        assertTrue(buffer.toString(), buffer.toString().matches("(?s)" + printed));
    }

    @Test
    public void commandsAnswerAndSave() throws Exception {
        // Each of these three lines fails, so the usage line is printed three times.
        this.expect("whitelist\nwhitelist add\nwhitelist ban Steve\n", "(/whitelist <.*){3}");
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(this.config));
        this.expect("whitelist add Steve\nwhitelist add STEVE\nwhitelist remove Alex\n", ".*Steve added.*STEVE is already.*Alex is not.*");
        // Puts the stored lowercase name in another case, so the next run checks that removal
        // ignores case in what it loads.
        Files.writeString(this.config, Files.readString(this.config).replace("steve", "Steve"));
        this.expect("whitelist remove steve\nwhitelist list\n", ".*steve removed.*: \n");
    }

    @Test
    public void loginIsCheckedOnlyWhileEnabled() throws Exception {
        this.expect("whitelist add Steve\nwhitelist enable\njoin Alex\njoin STEVE\n",
            ".*Alex was kicked: .*not whitelisted.*STEVE joined.*");
        // The output starts with the kick, so the enabled state survived the restart.
        this.expect("join Alex\nwhitelist disable\njoin Alex\n", "Alex was kicked.*Alex joined.*");
    }
}
