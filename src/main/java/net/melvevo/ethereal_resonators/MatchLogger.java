/*
 * Writes match events to a per-match file that forms one JSON array. Creating the file writes the
 * opening bracket, each event adds a comma-separated object, and finish closes the array. The file
 * path and the match start time live in the overworld's WorldData. An event is written only while
 * the start time is non-zero and the recordMatch rule is exactly 1. A static lock serialises
 * appends, and finish clears the stored path so that a later event derives a file again.
 */
package net.melvevo.ethereal_resonators;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;

public class MatchLogger {
    private static final Gson GSON = new GsonBuilder().create();
    private static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * A start time of 0 means that no match is running.
     */
    private static boolean isMatchRunning(ServerLevel level) {
        WorldData WDI = WorldData.get(level);
        return WDI.readMatchStartTime() != 0L;
    }

    private static long getMatchStartTime(ServerLevel level) {
        return WorldData.get(level).readMatchStartTime();
    }

    private static boolean shouldRecord(ServerLevel level) {
        WorldData WDI = WorldData.get(level);
        // Recording is on only when the rule value equals 1.0 exactly. Any other value turns it
        // off.
        return WDI.readModGamerule("recordMatch") == 1.0f;
    }

    private static void ensureFile(ServerLevel overworldLevel) {
        WorldData WDI = WorldData.get(overworldLevel);

        Path logFile = WDI.readLogFilePath();
        // A stored path is reused while its file still exists, so every event of one match goes to
        // the same file.
        if (logFile != null && logFile.toFile().exists()) return;

        long startTime = getMatchStartTime(overworldLevel);

        if (startTime == 0L) return;

        Path saveDir = overworldLevel.getServer().getWorldPath(LevelResource.ROOT).resolve("match_replays");
        //noinspection ResultOfMethodCallIgnored
        saveDir.toFile().mkdirs();

        // The name is derived from the match start time, to the second, in the server's default
        // time zone.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(startTime));
        String fileName = "match_" + timestamp + ".json";
        logFile = saveDir.resolve(fileName);

        WDI.writeLogFilePath(logFile);

        // Opening with append=false would truncate the file, so the opening bracket is written
        // only when no file of that name exists yet.
        if (!logFile.toFile().exists()) {
            try (PrintWriter out = new PrintWriter(new FileWriter(logFile.toFile(), false))) {
                out.print("[");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads one byte at a time from the end and casts it to char, which is enough for the ASCII
     * brackets and braces the file ends with. It returns 0 for an empty or all-whitespace file or
     * on a read error.
     */
    private static char getLastMeaningfulChar(Path file) {
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r")) {
            long length = raf.length();
            // Iterate backwards from the end of the file
            for (long pos = length - 1; pos >= 0; pos--) {
                raf.seek(pos);
                char c = (char) raf.readByte();
                // Skip whitespace (spaces, newlines, tabs)
                if (!Character.isWhitespace(c)) {
                    return c;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0; // Return the null character if empty or error
    }

    public static void finish(ServerLevel overworldLevel) {
        WorldData WDI = WorldData.get(overworldLevel);

        Path logFile = WDI.readLogFilePath();
        if (logFile == null) return;

        // The end event is written before the closing bracket so that it stays inside the array.
        // Like any other event, it is dropped if the match has stopped or recording is off.
        recordEvent("matchEnd", new JsonObject(), overworldLevel);

        LOCK.lock();
        try (FileWriter fw = new FileWriter(logFile.toFile(), true); PrintWriter out = new PrintWriter(fw)) {
            out.println("\n]");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            LOCK.unlock();
        }

        // With the path cleared, ensureFile derives a file again on the next recorded event.
        WDI.writeLogFilePath(null);
    }

    public static void recordEvent(String type, JsonObject data, ServerLevel overworldLevel) {
        if (!isMatchRunning(overworldLevel)) return;

        if (!shouldRecord(overworldLevel)) return;

        ensureFile(overworldLevel);

        WorldData WDI = WorldData.get(overworldLevel);
        Path logFile = WDI.readLogFilePath();
        if (logFile == null) return;

        JsonObject event = new JsonObject();
        event.addProperty("realTimeMs", System.currentTimeMillis());
        event.addProperty("type", type);
        event.add("data", data);

        LOCK.lock();
        try (FileWriter fw = new FileWriter(logFile.toFile(), true); PrintWriter out = new PrintWriter(fw)) {
            // The check runs before anything is printed, so it sees only what earlier events left
            // on disk. For example, a fresh file holds "[", so the first event gets only a
            // newline. After that the file ends in '}', so the second event is preceded by ",\n".
            char last = getLastMeaningfulChar(logFile);

            if (last == '}') {
                out.print(",\n");
            } else {
                out.print("\n");
            }

            out.print(GSON.toJson(event));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            LOCK.unlock();
        }
    }

    public static void logPlayer(ServerPlayer player, boolean hasShield, ServerLevel overworldLevel) {
        // Players without a team are skipped, so the getTeam call below never returns null.
        if (player.getTeam() == null) return;

        JsonObject data = new JsonObject();
        data.addProperty("name", player.getName().getString());
        data.addProperty("uuid", player.getStringUUID());
        data.addProperty("team", player.getTeam().getName());
        data.addProperty("health", player.getHealth());
        data.addProperty("hasShield", hasShield);

        Entity vehicle = player.getVehicle();
        String mount = "none";
        if (vehicle != null) mount = BuiltInRegistries.ENTITY_TYPE.getKey(vehicle.getType()).toString();

        data.addProperty("mount", mount);
        // Half a block is subtracted before the int cast, and the cast truncates toward zero. For
        // example, x 10.7 becomes 10.2 and then 10, and x -3.2 becomes -3.7 and then -3.
        data.addProperty("x", (int) (player.getX() - 0.5D));
        data.addProperty("y", (int) (player.getY() - 0.5D));
        data.addProperty("z", (int) (player.getZ() - 0.5D));

        recordEvent("player", data, overworldLevel);
    }

    public static void logAllERs(ServerLevel overworldLevel) {
        WorldData WDI = WorldData.get(overworldLevel);
        var entityStatsMap = WDI.getAllEntityStats();

        for (var entry : entityStatsMap.entrySet()) {
            var stats = entry.getValue();
            String UUID = String.valueOf(entry.getKey());

            JsonObject data = new JsonObject();
            data.addProperty("name", stats.name());
            data.addProperty("uuid", UUID);
            data.addProperty("team", stats.team());
            // The reported health is the current health plus the stored health; for example, 12
            // and 8 give 20.
            data.addProperty("health", stats.health() + stats.healthStored());

            data.addProperty("x", (int) (stats.posX() - 0.5D));
            data.addProperty("y", (int) (stats.posY() - 0.5D));
            data.addProperty("z", (int) (stats.posZ() - 0.5D));

            // Each stored entry produces one ER event, which passes the same checks and lock as
            // any other event.
            recordEvent("ER", data, overworldLevel);
        }
    }
}
