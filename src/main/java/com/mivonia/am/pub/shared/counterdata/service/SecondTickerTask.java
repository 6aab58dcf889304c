/*
 * Waits on its own thread until the clock reaches the next whole second, checking every 10 ms,
 * then asks ServiceData to start the sampler; startSampler also clears waitingForSecond, which
 * ends this loop.
 */
package com.mivonia.am.pub.shared.counterdata.service;

import com.mivonia.am.pub.shared.counterdata.constants.Constants;

class SecondTickerTask implements Runnable {

    final ServiceData service;

    SecondTickerTask(ServiceData sd) {
        service = sd;
    }

    @Override
    public void run() {
        long nextSecond = System.currentTimeMillis();
        // Rounds down to a whole second, then adds one: with 1000 ms, a start at 12345 gives
        // 13000.
        nextSecond = ((nextSecond / Constants.oneSecondMs) * Constants.oneSecondMs) + Constants.oneSecondMs;

        while (service.waitingForSecond) {
            try {
                if (System.currentTimeMillis() >= nextSecond) {
                    service.startSampler();
                }
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
    }
}
