/*
 * Runs the sampling loop until ServiceData stops running: one sample, then a sleep whose length is
 * adjusted so that each following sample starts close to a whole second.
 */
package com.mivonia.am.pub.shared.counterdata.service;

import com.mivonia.am.pub.shared.counterdata.constants.Constants;

class SpeedSamplerTask implements Runnable {

    final ServiceData service;

    SpeedSamplerTask(ServiceData sd) {
        service = sd;
    }

    @Override
    public void run() {
        while (service.running) {
            try {
                service.sampleStart = System.currentTimeMillis();

                service.sample();

                Thread.sleep(service.sleepInterval);

                service.sampleEnd = System.currentTimeMillis();

                // How far past the next whole second this round ended: a start at 12300 and an end
                // at 13350 give 13350 - 12000 - 1000 = 350, so the next sleep is 650 ms.
                long adj = service.sampleEnd - ((service.sampleStart / Constants.oneSecondMs) * Constants.oneSecondMs) - Constants.oneSecondMs;

                // Only drifts from 1 to 999 ms are corrected; otherwise the sleep goes back to
                // 1000 ms.
                if (adj > 0 && adj < Constants.oneSecondMs) {
                    service.sleepInterval = Constants.oneSecondMs - adj;
                } else {
                    service.sleepInterval = Constants.oneSecondMs;
                }
            } catch (Exception e) {
            }
        }
    }
}
