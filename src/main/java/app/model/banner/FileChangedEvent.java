package app.model.banner;

/**
 * Posted when a task's file is renamed or deleted; the file lists that hear it load again.
 */
public class FileChangedEvent {
}
