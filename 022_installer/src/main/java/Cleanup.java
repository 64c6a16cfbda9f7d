import java.io.File;

/**
 * Started by com.ibm.vse.installer.CleanupHook when the installer or uninstaller exits:
 * <tt>java -cp . Cleanup Cleanup.class &lt;file or directory&gt;...</tt><br>
 * Waits until the given files and directories can be deleted (the ending process may still
 * hold them open), deletes them, and finally deletes its own class file (first argument).
 * Directories are deleted only as far as they are empty.
 */
public class Cleanup
{
	/** number of delete attempts, one every half second */
	private static final int TRIES = 20;

	public static void main(String[] args) throws InterruptedException
	{
		for (int t = 0; t < TRIES; t++)
		{
			boolean allDeleted = true;
			for (int i = 1; i < args.length; i++)
				allDeleted &= delete(new File(args[i]));
			if (allDeleted)
				break;
			Thread.sleep(500);
		}
		if (args.length > 0)
			new File(args[0]).delete();
	}

	/** Deletes a file, or a directory with its empty subdirectories; true if it is gone. */
	private static boolean delete(File file)
	{
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				if (files[i].isDirectory())
					delete(files[i]);
		}
		return file.delete() || !file.exists();
	}
}
