/*
 * Drives ActivityPlugin against a host store built in a temporary folder and checks the
 * measurement objects it reports. host() creates the store and connects before each test, and
 * stop() ends the connection after it. measure() runs refresh() with a listener that collects
 * every reported item into the shared items list and cancels on the second system block. of() then
 * filters that list by type for the assertions. One test writes activity.properties with system,
 * partition, class, device, TD and CPU lines; the other leaves the file out and expects no items
 * at all.
 */
package com.ibm.vse.navigator.plugin.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;

/** System activity from the host (a store in a temporary folder) until the display cancels. */
class ActivityPluginTest {

    @TempDir
    Path root;

    private VSESystem system;
    /**
     * Filled by the listener in measure() in arrival order; JUnit creates a new test object for
     * each test method, so every test starts with an empty list.
     */
    private final List<VSEResource> items = new ArrayList<VSEResource>();

    @BeforeEach
    void host() throws Exception {
        // Creates the host folder with a single user entry; the same user and password are used
        // for the connection on the next line.
        TestHost.make(root, "localhost", "SYSA=SECRET");
        system = TestHost.system("localhost", "SYSA", "SECRET");
    }

    @AfterEach
    void stop() throws Exception {
        TestHost.end(system);
    }

    /** What DisplayActivityPanel does: listen around refresh(); here the second interval cancels. */
    private void measure() throws Exception {
        ActivityPlugin plugin = new ActivityPlugin(system);
        // Set to 1, which the first test expects back as actInterval of the first system block.
        plugin.interval = 1;
        plugin.addVSEResourceListener(new VSEResourceListener() {
            int intervals;

            public void listStarted(VSEResourceEvent e) {
            }

            public void listAdded(VSEResourceEvent e) {
                // Only system blocks are counted, so the second one sets cancel; that item is
                // still added on the next line, which is why at least two system blocks are
                // collected.
                if (e.getData() instanceof SystemActivityData && ++intervals == 2) plugin.setCancel(true);
                items.add(e.getData());
            }

            public void listEnded(VSEResourceEvent e) {
            }
        });
        // Returns once the plugin stops, after the cancel or at once when there is no activity
        // data; the first test requires this to happen within five seconds.
        plugin.refresh();
    }

    private <T> List<T> of(Class<T> type) {
        List<T> result = new ArrayList<T>();
        // Keeps the items of the given type in arrival order, so get(0) is always from the first
        // interval.
        for (VSEResource r : items) if (type.isInstance(r)) result.add(type.cast(r));
        return result;
    }

    @Test
    void blocksOfEveryIntervalUntilCancelled() throws Exception {
        Files.writeString(root.resolve("localhost/activity.properties"), String.join("\n",
                "system.numCPUs=2", "system.numActiveCPUs=2", "system.sysCPUTime=150", "system.sysSIORate=42",
                "system.numVSAMFiles=7",
                "static.1=BG,R,0,PAYROLL,PAYPHASE,12,3,1,100,55,30",
                "static.2=A,1,0,CICSJOB,DFHSIP,40,9,2,900,77,600",
                "dynclass.1=C,5,1,0,20,10,Y,0,2,4",
                "dynpart.1=C1,0,DYNJOB,DYNPH,7,2,0,15,8,12",
                "device.1=190,0,BG,PAYROLL,4,5,6",
                "device.2=0A1,1,,,0,0,0",
                "td.numActiveCPUs=1", "td.numSVCs=1234", "td.jobAcountingActive=true",
                "cpu.1=0,true,false,1000,200,30,4,99",
                "cpu.2=1,false,true,0,0,0,0,0", ""));
        long start = System.currentTimeMillis();
        measure();
        // Shows that the cancel set on the second interval really ends the measuring loop instead
        // of leaving it running.
        assertTrue(System.currentTimeMillis() - start < 5000);

        List<SystemActivityData> system = of(SystemActivityData.class);
        assertTrue(system.size() >= 2);
        assertEquals(2, system.get(0).numCPUs);
        assertEquals(150, system.get(0).sysCPUTime);
        assertEquals(42, system.get(0).sysSIORate);
        assertEquals(7, system.get(0).numVSAMFiles);
        assertEquals(1, system.get(0).actInterval);

        StaticPartitionData bg = of(StaticPartitionData.class).get(0);
        assertEquals("BG", bg.partitionID);
        assertEquals("R", bg.addrSpaceID);
        assertEquals("PAYROLL", bg.jobName);
        assertEquals("PAYPHASE", bg.phaseName);
        assertEquals(30, bg.jobElapsedTime);
        StaticClassData a = of(StaticClassData.class).get(0);
        assertEquals("A", a.classID);
        assertEquals("CICSJOB", a.jobName);
        assertEquals(600, a.jobElapsedTime);

        DynamicClassData c = of(DynamicClassData.class).get(0);
        assertEquals("C", c.classID);
        assertEquals('Y', c.dynClassID);
        assertEquals(4, c.maxAllocPartPerCls);
        DynamicPartitionData c1 = of(DynamicPartitionData.class).get(0);
        assertEquals("C1", c1.partitionID);
        assertEquals("DYNJOB", c1.jobName);
        assertEquals(12, c1.jobElapsedTime);

        List<ChannelDeviceData> devices = of(ChannelDeviceData.class);
        assertEquals("190", devices.get(0).deviceNumber);
        assertEquals(6, devices.get(0).sioPerChannel);
        // device.2 has an empty partition and job, so each interval yields only device 190; the
        // device count therefore equals the number of system blocks.
        assertEquals(system.size(), devices.size(), "the device without partition and job is left out");

        TDCommonData td = of(TDCommonData.class).get(0);
        assertEquals(2, td.numCPUsInCEC);
        assertEquals(1234, td.numSVCs);
        assertTrue(td.jobAcountingActive);
        List<TDCpuData> cpus = of(TDCpuData.class);
        // Two cpu lines per interval, so for example three intervals give six TDCpuData items.
        assertEquals(2 * system.size(), cpus.size());
        assertTrue(cpus.get(0).cpuActive);
        assertFalse(cpus.get(0).cpuQuieced);
        assertEquals(1000, cpus.get(0).totalCPUTime);
        assertEquals(99, cpus.get(0).dispatcherCycles);
        assertTrue(cpus.get(1).cpuQuieced);
    }

    @Test
    void aHostWithoutActivityDataEndsAtOnce() throws Exception {
        measure();
        // Without activity.properties the refresh reports nothing, not even an empty system block.
        assertEquals(List.of(), items);
    }
}
