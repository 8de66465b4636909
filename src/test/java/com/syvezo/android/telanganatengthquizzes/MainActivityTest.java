package com.syvezo.android.telanganatengthquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.api.TextbooksServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The textbooks screen as the app starts it, fed by the textbooks stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private TextbooksServer server;

    @Before
    public void startServer() throws Exception {
        server = new TextbooksServer(new File("stubs/textbooks"));
        System.setProperty("api.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base");
    }

    /** Starts MainActivity and runs the main looper until the fetch has finished. */
    static MainActivity startAndAwaitFetch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // On loopback the response may come while the activity is still being set up.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        assertEquals("Loading", shadowOf(progress).getTitle());
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the dialog closes when the request finishes", progress.isShowing());
        return controller.get();
    }

    static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void startShowsOneRowPerCourse() throws Exception {
        List<String> rows = rows(startAndAwaitFetch());
        System.out.println("Textbooks list: " + rows);
        assertEquals("[Class 6 Maths, Class 7 Science, Class 8 Telugu]", rows.toString());
    }
}
