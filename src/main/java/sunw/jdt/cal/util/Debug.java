package sunw.jdt.cal.util;

/**
 * This class provides support for debugging user interfaces.  It is only
 * enabled when the debug flag 'on' is set.
 */
public class Debug
{
    /**
     * The debug flag which enables/disables the debug interface.
     */
    public static boolean on = false;
    public static final boolean dumpStack = false;
    /**
     * Prints a string to System.err if debugging is enabled.
     */
    public static void print(String s)
    {
        if (on)
            System.err.println(s);
    }

    /**
     * Asserts with no print string, dumping the stack on failure.
     */
    public static void assert_(boolean exp)
    {
        if (on)
            if (!exp)
            {
                System.err.println("#### ASSERTION FAILED #####");
                Thread.dumpStack();
                System.err.println("###########################");
            }
    }

    public static void assertPrint(boolean exp, String errorMsg)
    {
        if (on)
            if (!exp)
            {
                System.err.println("#### ASSERTION FAILED: " + errorMsg);
            }
    }

    /**
     * Dumps an exception to System.err if debugging is enabled.
     */
    public static void dumpException(Exception e)
    {
        if (!on) return;
        dumpException(e, "Unspecified Exception");
    }

    /**
     * Dumps an exception to System.err if debugging is enabled.
     */
    public static void dumpException(Exception e, String msg)
    {
        if (!on) return;
        System.err.println("####### Exception Caught #######");
        System.err.println(msg);
        e.printStackTrace();
        System.err.println("###########################");
    }

    /**
     * Finds the gc thread and returns a reference to it or null.
     */
    public static Thread findGC()
    {
        ThreadGroup rootGroup = Thread.currentThread().getThreadGroup();
         ThreadGroup tG1;
        while ((tG1 = rootGroup.getParent()) != null)
            rootGroup = tG1;
        Thread[] threads = new Thread[rootGroup.activeCount()];
        int numAct = rootGroup.enumerate(threads, true);
        for (int i=0; i<numAct; i++)
        {
            Thread t = threads[i];
            if (t.getName().equals("Async Garbage Collector"))
            {
                return t;
            }
        }
        return null;
    }

    /**
     * Does repeated GCs until free memory stops changing much.
     * Returns the resulting free memory in bytes.
     */
    public static long gc()
    {
        Runtime rt = Runtime.getRuntime();
        long free = rt.freeMemory();
        long amt = 10000;
        while (amt > 100 || amt < -100)
        {
            rt.gc();
            long newFree = rt.freeMemory();
            amt = free - newFree;
            free = newFree;
        }
        return free;
    }

    /**
     * Dumps all thread activity.
     *
     * @param local If false starts at the top thread group, if true only
     * groups in current subtree are dumped.
     */
    public static void dumpThreads(boolean local)
    {
        ThreadGroup rootGroup = Thread.currentThread().getThreadGroup();
        ThreadGroup tG1;
        if (!local){
            while ((tG1 = rootGroup.getParent()) != null)
                rootGroup = tG1;
        }
        Thread[] threads = new Thread[rootGroup.activeCount()];
        int numAct = rootGroup.enumerate(threads, true);
        for (int i=0; i<numAct; i++)
        {
            Thread t = threads[i];
            dumpThread(t);
        }
    }

    /**
     * Prints a one-line summary of the thread to System.out.
     */
    public static void dumpThread(Thread t)
    {
        System.out.println(
            t.getName() +
            "  P" + t.getPriority() +
            "  G(" +
            t.getThreadGroup().getName() + ")" +
            "  [" + t.countStackFrames() + "]" +
            "  " + (t.isDaemon()? "Daemon" : "User") +
            "  " + (t.isInterrupted() ? "Interrupted" : "Executing") +
            "  " + (t.isAlive()? "Alive" : "NotAlive")
            );
    }
}
