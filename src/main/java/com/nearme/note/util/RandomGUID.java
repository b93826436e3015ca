/*
 * Makes a fresh random identifier as a UUID string of 36 characters.
 */
package com.nearme.note.util;

import java.util.UUID;

/**
 * Guids of notes and attributes: a random UUID in its 36-character form.
 */
public class RandomGUID {

    public static String createGuid() {
        return UUID.randomUUID().toString();
    }
}
