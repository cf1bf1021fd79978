package com.alrelia.iclinicapp;

import org.junit.Test;

/**
 * Starts the app from its launcher against the stand-in service and prints what the user sees.
 * Run by the README's start command; not one of the tests.
 */
public class AppStart extends ClinicAppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in service: " + service.base());
        for (String text : texts(launch().getWindow().getDecorView()))
            System.out.println(text);
    }
}
