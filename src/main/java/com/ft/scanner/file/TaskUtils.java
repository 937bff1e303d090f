/*
 * Keeps the saved results in a static list backed by tasks.json in the app's files dir. The first
 * public call loads the file. After that, reads return copies of the list, and each add, update or
 * delete changes the list and rewrites the whole file. Public methods are synchronized on the
 * class, so changes run one at a time. Stored tasks are matched by identity or by createDate,
 * because screens pass copies.
 */
package com.ft.scanner.file;

import com.ft.scanner.bean.Task;
import com.google.gson.reflect.TypeToken;

import app.core.ContextHolder;
import app.util.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved results: one list of Task, newest first, kept as a JSON file in the app's files dir.
 * The file is read once, on first use; every change writes the whole list back.
 */
public class TaskUtils {

    private static final String FILE_NAME = "tasks.json";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Null until the first load, then the single shared list for the process; only synchronized
     * methods reach it.
     */
    private static List<Task> tasks;

    private static File getFile() {
        return new File(ContextHolder.getContext().getFilesDir(), FILE_NAME);
    }

    private static List<Task> load() {
        // Loaded once per process; changes made to the file by other means are not seen
        // afterwards.
        if (tasks == null) {
            tasks = new ArrayList<>();
            File file = getFile();
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), UTF_8)) {
                    // The TypeToken keeps the element type, so Gson builds Task objects rather
                    // than maps. An empty file gives null, which leaves the list empty.
                    List<Task> saved = GsonUtils.GSON.fromJson(reader, new TypeToken<List<Task>>() {
                    }.getType());
                    if (saved != null) {
                        tasks.addAll(saved);
                    }
                } catch (IOException e) {
                    // After a read failure the list stays empty and is never reloaded, because
                    // tasks is no longer null; the next save writes that list over the file.
                    e.printStackTrace();
                }
            }
        }
        return tasks;
    }

    private static void save() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFile()), UTF_8)) {
            GsonUtils.GSON.toJson(tasks, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tasks travel in Intents as copies, so a stored task is found by identity first and then by
     * its createDate.
     */
    private static int indexOf(Task task) {
        List<Task> list = load();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == task) {
                return i;
            }
        }
        // This second pass runs only when no identity match exists, such as for a task read back
        // from an Intent; the first task with an equal createDate wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCreateDate() == task.getCreateDate()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new list each call, newest first; its Task objects are the stored ones, so renaming one and
     * passing it to updateFile saves the change.
     */
    public static synchronized List<Task> getAllFiles() {
        return new ArrayList<>(load());
    }

    /**
     * The task goes to the front, as the newest.
     */
    public static synchronized void addFile(Task task) {
        load().add(0, task);
        save();
    }

    /**
     * Replaces the stored task in place; a task that was never added is not stored.
     */
    public static synchronized void updateFile(Task task) {
        int index = indexOf(task);
        if (index >= 0) {
            // tasks is loaded here because indexOf called load. Storing the given object means
            // later identity lookups match it.
            tasks.set(index, task);
            save();
        }
    }

    /**
     * Removes the record only; the files it names stay on disk.
     */
    public static synchronized void delete(Task task) {
        int index = indexOf(task);
        if (index >= 0) {
            tasks.remove(index);
            save();
        }
    }
}
