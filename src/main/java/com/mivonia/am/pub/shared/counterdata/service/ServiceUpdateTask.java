/*
 * Runs one save of ServiceData's counters on its own thread, then clears the saving flag and, if
 * another save was asked for meanwhile, requests it.
 */
package com.mivonia.am.pub.shared.counterdata.service;

class ServiceUpdateTask implements Runnable {

    final ServiceData service;
    final boolean forceSave;

    ServiceUpdateTask(ServiceData sd, boolean f) {
        service = sd;
        forceSave = f;
    }

    @Override
    public void run() {
        service.saveCounters(forceSave);

        service.saving = false;

        if (service.savePending) {
            service.savePending = false;
            service.requestSave(forceSave);
        }
    }
}
