/*
 * Robolectric tests of the textbooks screen that MainActivity opens. Each test gets a fresh
 * loopback HTTP server that serves JSON from stubs/textbooks, and api.base points at it.
 * startAndAwaitFetch builds the activity and pumps the main looper until the Loading dialog
 * closes. rows and statusText then read what the screen shows, and returnFromBackStack makes the
 * fragment's view again. The tests cover the listed courses, the failure message, switching
 * between linear and grid layout, keeping the layout on recreate, and the rules for parsing the
 * textbooks JSON.
 */
package com.syvezo.android.telanganatengthquizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.api.TextbooksServer;
import com.syvezo.android.telanganatengthquizzes.chapter.ChapterItem;
import com.syvezo.android.telanganatengthquizzes.course.CourseItem;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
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

    /**
     * Created anew in startServer before each test and stopped in stopServer after it, so no test
     * sees another test's port or data.
     */
    private TextbooksServer server;

    @Before
    public void startServer() throws Exception {
        server = new TextbooksServer(new File("stubs/textbooks"));
        // This is set before any activity is built. fetchFailureShowsMessage overwrites it
        // mid-test so that each later start uses the new address.
        System.setProperty("api.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base");
    }

    /** Starts MainActivity and runs the main looper until the fetch has finished. */
    static MainActivity startAndAwaitFetch() throws InterruptedException {
        // setup() runs create, start and resume, so the fetch and its dialog begin here. The
        // latest dialog is then taken to be the progress dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // On loopback the response may come while the activity is still being set up.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        assertEquals("Loading", shadowOf(progress).getTitle());
        // Polls in 20 ms steps, at most 1000 of them (about 20 s). Each step idles the main looper
        // so that work posted to it, such as dismissing the dialog, actually runs.
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the dialog closes when the request finishes", progress.isShowing());
        return controller.get();
    }

    static String statusText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvStatusText)).getText().toString();
    }

    /**
     * Reads only the children the RecyclerView has laid out, not every adapter item. The cast to
     * TextView holds for rows inflated the way CustomAdapter does.
     */
    static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Puts another fragment over the textbooks screen, then goes back, so its view is made again. */
    static void returnFromBackStack(MainActivity activity) {
        // Commits run asynchronously, so each step idles the looper. The first swaps in an empty
        // fragment, destroying the list's view, and the pop makes that view again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsOneRowPerCourse() throws Exception {
        List<String> rows = rows(startAndAwaitFetch());
        System.out.println("Textbooks list: " + rows);
        assertEquals("[Class 6 Maths, Class 7 Science, Class 8 Telugu]", rows.toString());
        CourseItem maths = RecyclerViewFragment.ITEM_MAP.get("101");
        assertEquals("Class 6 Maths", maths.getTitle());
        // Course 101 has two chapters; index 1, the second chapter, is checked on its id, uuid,
        // title and file uri.
        assertEquals(2, maths.chapterlist.size());
        ChapterItem chapter = maths.chapterlist.get(1);
        assertEquals("2 c6m-2 Whole Numbers https://files.example/c6m-2.pdf", chapter.getId() + " "
                + chapter.getUuid() + " " + chapter.getTitle() + " " + chapter.getFileUri());
    }

    @Test
    public void listShownAgainAfterBackStack() throws Exception {
        MainActivity activity = startAndAwaitFetch();
        returnFromBackStack(activity);
        assertEquals("[Class 6 Maths, Class 7 Science, Class 8 Telugu]", rows(activity).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fetchFailureShowsMessage() throws Exception {
        String message = "Failed to fetch textbooks & quizzes. Try again. Make sure you are connected to network!";
        // The old server is stopped before a new one is started over an empty temporary folder, so
        // every textbook id gets a 404.
        server.stop();
        // A server with no data for the textbook set answers 404.
        server = new TextbooksServer(Files.createTempDirectory("none").toFile());
        System.setProperty("api.base", server.baseUrl());
        assertEquals(message, statusText(startAndAwaitFetch()));

        // No server at all: the request fails after its retries.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("api.base", "http://127.0.0.1:" + socket.getLocalPort());
        socket.close();
        MainActivity activity = startAndAwaitFetch();
        assertEquals(message, statusText(activity));
        returnFromBackStack(activity);
        assertEquals(message, statusText(activity));
    }

    @Test
    public void radioButtonsToggleLayout() throws Exception {
        MainActivity activity = startAndAwaitFetch();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        activity.findViewById(R.id.grid_layout_rb).performClick();
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        activity.findViewById(R.id.linear_layout_rb).performClick();
        // GridLayoutManager extends LinearLayoutManager, so only the negative grid check tells the
        // two layouts apart.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
    }

    @Test
    public void layoutKeptOnRecreate() throws Exception {
        // Unlike the other tests, this one does not wait for the fetch. It checks only that the
        // grid layout manager survives recreate().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.grid_layout_rb).performClick();
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void loadTextbooksJsonRules() {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        // org.json accepts these single-quoted strings. Both truncated JSON and JSON without an
        // items key make the load return false.
        assertFalse(fragment.loadTextbooksJsonFromString("{'items': "));
        assertFalse(fragment.loadTextbooksJsonFromString("{'courses': {}}"));
        // A chapter with a key missing ends that course's chapters; the course itself stays.
        assertTrue(fragment.loadTextbooksJsonFromString("{'items': {'201': {'category': 'Hindi',"
                + " 'parent': 'Class 9', 'items': [{'id': '1', 'uuid': 'u', 'title': 't', 'download_url': 'd'},"
                + " {'id': '2'}, {'id': '3', 'uuid': 'v', 'title': 'w', 'download_url': 'e'}]}}}"));
        // Chapter 2 lacks keys, so chapter 3 is dropped too, even though it is complete.
        assertEquals(1, RecyclerViewFragment.ITEM_MAP.get("201").chapterlist.size());
    }
}
