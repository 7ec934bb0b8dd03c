package com.brirenix.hanju.model.cache;

/**
 * Runs the database housekeeping check off the main thread.
 */
final class DbClearThread extends Thread {
    @Override
    public void run() {
        super.run();
        DbCleaner.clearOldDataIfDue();
    }
}
