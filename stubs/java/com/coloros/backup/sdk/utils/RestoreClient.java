package com.coloros.backup.sdk.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the client of the privileged system daemon that restores an app's data folder.
 * The daemon is not available here: this stand-in carries out the command itself in-process.
 * Command: "Restore SRC DST" copies the tree under SRC into DST (files replaced); answers 0 on
 * success and -1 on an unknown command, a missing SRC or a failed copy.
 */
public class RestoreClient {
    private static RestoreClient instance;

    public static synchronized RestoreClient getInstance() {
        if (instance == null) {
            instance = new RestoreClient();
        }
        return instance;
    }

    public int sendCommand(String command) {
        String[] args = command.split(" ");
        if (args.length != 3 || !"Restore".equals(args[0]) || !new File(args[1]).isDirectory()) {
            return -1;
        }
        try {
            copyTree(new File(args[1]), new File(args[2]));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void copyTree(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            dst.mkdirs();
            for (File child : src.listFiles()) {
                copyTree(child, new File(dst, child.getName()));
            }
        } else {
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
