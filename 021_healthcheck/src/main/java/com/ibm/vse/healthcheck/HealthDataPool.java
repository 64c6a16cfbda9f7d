package com.ibm.vse.healthcheck;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.analysis.Mapper;
import com.ibm.vse.healthcheck.data.CommandData;
import com.ibm.vse.healthcheck.data.StatDataCollection;
import com.ibm.vse.healthcheck.data.UseableCommandData;
import com.ibm.vse.healthcheck.data.UseableDataCollection;
import com.ibm.vse.healthcheck.plugin.HealthPlugin;
import com.ibm.vse.healthcheck.xml.PluginDataContainer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * Contains data received from the VSE host.
 * Use this class to retrieve host-specific data
 * from the active VSE hosts.
 * The data objects are always of a reference to
 * <code>UseableCommandData or UseableDataCollection</code>.
 * @see com.ibm.vse.healthcheck.data.UseableCommandData UseableCommandData
 * @see com.ibm.vse.healthcheck.data.UseableDataCollection UseableDataCollection
 * @see com.ibm.vse.healthcheck.analysis.Mapper Mapper
 */
public class HealthDataPool
{
    /**
     * The copyright notice for this class.
     */
   public static final String copyright_notice =
   "Licensed Materials - Property of IBM "+
   "(C) Copyright IBM Corp. 2004 "+
   "   All Rights Reserved. "+
   "US Government Users Restricted Rights - "+
   "Use, duplication or disclosure restricted "+
   "by GSA ADP Schedule Contract with IBM Corp.";

   /**
    * The owning application supplies the status bar, tree data, output trace and wait time used
    * during retrieval.
    */
   private VSEHealth application;

   private VSEHost host;
   private Mapper mapper;

   /**
    * Both pools are keyed by the data Class and hold exactly one instance per class, however many
    * plugins ask for it.
    */
   private Hashtable beanPool;
   private Hashtable collectionsPool;
   private ArrayList pluginList;

   private long timeStamp;
   /**
    * max is the progress bar maximum, i.e. the number of entries in both pools together.
    */
   private int max;
   /**
    * count tracks progress during retrieval and is then reused to count the plugins that refreshed
    * without error.
    */
   private int count;
   /**
    * Set by setCancel and by any bean failure. The refresh loops check it only between items, so
    * an item already being refreshed always runs to completion.
    */
   private boolean cancelled = false;

   /**
    * These defaults are replaced by the host's settings in the constructor.
    */
   private String jobClass = "A";
   private String lstClass = "A";
   private String powerPwd = "";
   private long wait_time = 10;
   private String statTransName = "STAT";
   private String bsmFile = "VSE.BSTCNTL.FILE";
   private String bsmCat = "VSESP.USER.CATALOG";

   /**
    * Constructs a new HealthDataPool object.
    * This class manages instances of
    * <code>UseableCommandData</code> (beans)
    * and <code>UseableDataCollection</code> (collections of beans)
    * for each VSE host.
    * Each class needed by a plugin is instantiated and can be requested
    * later via the <code>getBean</code> or <code>getCollection</code> methods.
    * @param application An instance of the VSEHealth class.
    * @param host An instance of VSEHost for which the HealthDataPool
    * is to be created.
    * @see #getBean(Class beanClass)
    * @see #getCollection(Class collectionClass)
    */
   public HealthDataPool(VSEHealth application,
                          VSEHost host)
   {
      this.application = application;
      this.host = host;

      // Host settings are read once here. A later change to the host is not seen until a new pool
      // is built.
      jobClass = host.getJobClass();
      lstClass = host.getLstClass();
      powerPwd = host.getPowerPassword();
      statTransName = host.getStatTransName();
      bsmFile = host.getBSMFileName();
      bsmCat = host.getBSMFileCatalog();

      mapper = application.getMapper();
      timeStamp = 0;

      pluginList = application.getTreeData().getPluginList(host.getHostname());
      initPools(pluginList);
   }

   /**
    * Initializes the data pools.
    * This initialization includes instantiation of all
    * beans and collections of beans needed for analysis.
    * These beans and collections are retrieved from the
    * plugins installed in this application.
    * Note that these beans will later be filled when sending
    * a request to the VSE system to get all needed
    * information from VSE.
    * @param pluginList An ArrayList of HealthPlugin objects.
    */
   public void initPools(ArrayList pluginList)
   {
      // New tables on every call, so re-initializing drops all previously retrieved data.
      this.beanPool = new Hashtable();
      this.collectionsPool = new Hashtable();

      if(pluginList != null)
      {
         Iterator pluginIterator = pluginList.iterator();
         HealthPlugin plugin = null;
         Hashtable pool = null;
         Class[] dataNeeded = null;

         // find out what plugin will need and add it to the internal
         // lists; if not present there already
         while(pluginIterator.hasNext())
         {
            plugin = (HealthPlugin) pluginIterator.next();
            dataNeeded = plugin.getBeanClassesNeeded();
            for(int i = 0; i < dataNeeded.length; i++)
            {
               //
               // get class and check if it's UseableDataCollection, else beanPool;
               // then if entry does not already exist create an instance and add
               // it to the corresponding pool
               if(dataNeeded[i].getInterfaces()[0].equals(UseableDataCollection.class))
                  pool = this.collectionsPool;
               else
                  pool = this.beanPool;

               try
               {
                  // A class requested by several plugins is instantiated only once, and all of
                  // them share that instance.
                  if(pool.get(dataNeeded[i]) == null)
                     pool.put(dataNeeded[i], dataNeeded[i].newInstance());
               }
               catch(InstantiationException e)
               {
                  e.printStackTrace();
               }
               catch(IllegalAccessException e)
               {
                  e.printStackTrace();
               }
            }
         }
      }
   }

    /**
     * Initializes and refreshes all data contained in the <code>HealthDataPool</code>.
     * This method loops through all beans and collections in the two pools
     * and retrieves the data from VSE needed for analysis. Furthermore
     * it calls the <code>refreshPluginData</code> method of each plugin so the plugin
     * may update its GUI data.
     * @param system The currently active connection (<code>VSESystem</code> object).
     * @see com.ibm.vse.connector.VSESystem VSESystem
     */
   public void refreshAll(VSESystem system) throws Throwable
   {
      long timeElapsed = 0;
      long start = System.currentTimeMillis();
      application.getHealthFrame().getStatusBar().setStatusText("Getting data from host...");

      // The progress bar reaches max only if every bean and every collection is processed.
      this.max = this.beanPool.size() + this.collectionsPool.size();
      this.count = 0;

      this.wait_time = this.application.getWaitTime();

      // output trace related properties to logfile
      if (this.application.getOutputTrace() != null)
      {
         this.application.getOutputTrace().setProperty("Timeout for console commands  ", ""+this.application.getTimeout());
         this.application.getOutputTrace().setProperty("Wait interval for STAT output ", ""+this.wait_time);
         this.application.getOutputTrace().setProperty("VSE User                      ", this.application.getTreeData().getCurrentHost().getUser());
         this.application.getOutputTrace().setProperty("Name of STAT transaction      ", this.application.getTreeData().getCurrentHost().getStatTransName());
         this.application.getOutputTrace().setProperty("Name of CHKT transaction      ", this.application.getTreeData().getCurrentHost().getTSQTransaction());
         this.application.getOutputTrace().setProperty("Name and IP of VSE Host       ", this.application.getTreeData().getCurrentHost().getHostname() + "(" + 
             this.application.getTreeData().getCurrentHost().getIPAddr() + ")");
         this.application.getOutputTrace().appendProperties();
      }

      // Beans are fetched before collections. A bean failure sets cancelled, so no collection is
      // fetched after it.
      this.refreshBeanPool(system);
      this.refreshCollectionsPool(system);

      // check if cancelled
      if (this.cancelled)
      {
          this.application.getHealthFrame().getStatusBar().setStatusText("Data retrieval cancelled.");
          this.application.getTreeData().getCurrentHost().setCancelled();
          this.application.getHealthFrame().updateTitleBar();
          this.application.getHealthFrame().getStatusBar().setProgress(0, false);
          this.application.getHealthFrame().enableToolbarButtons();
          this.clearDataPool();
          return;
      }

      this.timeStamp = System.currentTimeMillis();

      timeElapsed = this.timeStamp - start;
      // Integer division truncates, e.g. 12 900 ms elapsed is shown as 12 sec.
      timeElapsed /= 1000;

      application.getHealthFrame().getStatusBar().setStatusText("Data received ("+timeElapsed+" sec.). Initializing plugins...");

      // now in any case refresh the plugins
      Iterator pluginListIterator = this.pluginList.iterator();
      // Reset so the status text reports plugins initialized rather than items fetched.
      this.count = 0;

      while(pluginListIterator.hasNext())
      {
         HealthPlugin hp = (HealthPlugin)pluginListIterator.next();
         // display() runs even for plugins whose refresh then throws.
         hp.display();
         try
         {
            hp.refreshPluginData(this);
            this.count++;
         }
         catch(Exception e)
         {
            // plugins that fail to refresh are not counted
            e.printStackTrace();
         }
      }

      application.getHealthFrame().getStatusBar().setStatusText("Data received ("+timeElapsed+" sec.). "+this.count+" plugins initialized.");

      // data is filled now
      this.application.getTreeData().getCurrentHost().setReceiving(false);
      this.application.getTreeData().getCurrentHost().setFilled(true);

      // enable other menu options again
      this.application.getHealthFrame().enableToolbarButtons();
      this.application.getHealthFrame().updateTitleBar();

      // reset progress bar to 0
      application.getHealthFrame().getStatusBar().setProgress(0, false);
   }

   /**
    * Loops through all single beans (not collections) and retrieves the data from VSE.
    * @param system The currently active connection (<code>VSESystem</code> object).
    * @see com.ibm.vse.connector.VSESystem VSESystem
    */
   private void refreshBeanPool(VSESystem system) throws Throwable
   {
      UseableCommandData data;
      Enumeration elements = this.beanPool.elements();
      this.application.getHealthFrame().getStatusBar().setMaximum(this.max);

      // Cancellation is checked before each bean. A bean whose refresh has started is not
      // interrupted.
      while(elements.hasMoreElements() && !cancelled)
      {
         data = (UseableCommandData) elements.nextElement();
         this.application.getHealthFrame().getStatusBar().setStatusText("Getting data from host: "+data.returnStatusText()+"  (Press ESC to cancel.)");

         try
         {
            // Settings are pushed into every bean before each refresh, so the wait time read in
            // refreshAll applies to this run.
            data.setJobClass(this.jobClass);
            data.setLstClass(this.lstClass);
            data.setWaitTime(this.wait_time);
            data.setPowerPassword(this.powerPwd);

            data.setBSMFileName(this.bsmFile);
            data.setBSMFileCatalog(this.bsmCat);

            // refresh the data
            data.refresh(system);

            this.count++;
         }
         catch(StringIndexOutOfBoundsException e)
         {
            e.printStackTrace();
            this.showMsgDialog(data, e);
            this.cancelled = true;
         }
         catch(ArrayIndexOutOfBoundsException e)
         {
            e.printStackTrace();
            this.showMsgDialog(data, e);
            this.cancelled = true;
         }
         catch(Exception e)
         {
            // any other failure also cancels the retrieval
            e.printStackTrace();
            this.showMsgDialog(data, e);
            this.cancelled = true;
         }

         // Progress is updated even after a failure. A failed bean does not increment count.
         this.application.getHealthFrame().getStatusBar().setProgress(this.count, true);
      }
   }
   
   /**
    * The message dialog is modal and blocks the calling thread until it is dismissed.
    */
   private void showMsgDialog(UseableCommandData data, Exception e)
   {
       JOptionPane.showMessageDialog(this.application.getHealthFrame(), "Plugin: "+data.returnStatusText()+"\n"+
               "Exception was:\n"+e+"\n"+
               "Possible Reasons:\n"+
               "  - Timeout value too small (try 30 sec.), see General Options\n"+
               "  - Too many replids on the VSE console\n"+
               "If the problem persists after increasing the timeout value,\n"+
               "turn on the output trace (General Options) and send the\n"+
               "output to support@healthcheck.example",
               "Error refreshing the data pool",
           JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Loops through all collections (of beans) and retrieves the data from VSE.
    * @param system The currently active connection (<code>VSESystem</code> object).
    * @see com.ibm.vse.connector.VSESystem VSESystem
    */
   private void refreshCollectionsPool(VSESystem system) throws Throwable
   {
      UseableDataCollection data_coll;
      Enumeration elements = this.collectionsPool.elements();
      this.application.getHealthFrame().getStatusBar().setMaximum(this.max);

      while(elements.hasMoreElements() && !cancelled)
      {
         data_coll = (UseableDataCollection) elements.nextElement();
         this.application.getHealthFrame().getStatusBar().setStatusText("Getting data from host: "+data_coll.returnStatusText()+"  (Press ESC to cancel.)");

         // The TSQ transaction is re-read from the application for each collection and stored on
         // the shared host object.
         String trans = this.application.getTSQTransaction();
         this.host.setTSQTransaction(trans);
         data_coll.setHost(this.host);
         data_coll.setWaitTime(this.wait_time);
         data_coll.setJobClass(this.jobClass);
         data_coll.setLstClass(this.lstClass);
         data_coll.setPowerPassword(this.powerPwd);

         // Only STAT collections receive the transaction name.
         if(data_coll instanceof StatDataCollection)
            ((StatDataCollection)data_coll).setTransName(this.statTransName);

         try
         {
            data_coll.refresh(system);
         }
         catch(Throwable t)
         {
            // make sure no exception will stop this...
            t.printStackTrace();
         }

         this.count++;
         this.application.getHealthFrame().getStatusBar().setProgress(this.count, true);
      }
   }

   /**
    * Returns all data in this Health Data Pool in an ArrayList object.
    * This method returns an ArrayList containing <code>PluginDataContainer</code>
    * objects. Each of these PluginDataContainer objects contain the data from
    * one of the beans or one bean of a collection.
    * Note that for each bean of a collection its index in the collection is
    * passed on when converting it, so the parts of the collection can be
    * identified when restoring the HealthDataPool using the
    * <code>restoreDataPoolFromXML</code> method.
    * @return An <code>ArrayList</code> with the data from the
    * HealthDataPool.
    * @see PluginDataContainer PluginDataContainer
    * @see #restoreDataPoolFromXML(ArrayList data, String timeStamp)
    */
   public ArrayList getSerializedData()
   {
      // Order does not matter for restoring, because fillBean locates targets by class name.
      ArrayList data = new ArrayList();

      // first get data from beanPool
      data.addAll(this.getSerializedDataFromBeanPool());

      // then get data from collectionsPool
      data.addAll(this.getSerializedDataFromCollectionsPool());

      return data;
   }

   /**
    * Gets all data from the beanPool in serialized form (objects
    * as <code>Hashtable</code> in a <code>PluginDataContainer</code>.
    * @return a list with <code>PluginDataContainer</code> objects
    * containing the data from the beans.
    */
   private ArrayList getSerializedDataFromBeanPool()
   {
      ArrayList data = new ArrayList();

      Enumeration elements = this.beanPool.elements();
      CommandData bean;

      while(elements.hasMoreElements())
      {
         bean = (CommandData) elements.nextElement();

         // add data
         data.add(new PluginDataContainer(Long.toString(this.timeStamp), bean.getClass().getName(), bean.convertToHashtable()));
      }

      return data;
   }

   /**
    * Gets all data from the collectionsPool in serialized form (objects
    * as <code>Hashtable</code> in a <code>PluginDataContainer</code>.
    * @return a list with <code>PluginDataContainer</code> objects
    * containing the data from the collections.
    */
   private ArrayList getSerializedDataFromCollectionsPool()
   {
      ArrayList data = new ArrayList();

      Enumeration elements = this.collectionsPool.elements();
      UseableDataCollection c;
      ArrayList inner_data;
      CommandData bean;
      int i;

      while(elements.hasMoreElements())
      {
         c = (UseableDataCollection) elements.nextElement();
         inner_data = c.returnAllData();

         for(i = 0; i < inner_data.size(); i++)
         {
            bean = (CommandData) inner_data.get(i);

            // need to write data with numbers at the end
            data.add(new PluginDataContainer(Long.toString(this.timeStamp), bean.getClass().getName(), bean.convertToHashtable(i)));
         }
      }

      return data;
   }

   /**
    * Restores all data in the <code>HealthDataPool</code> using a list of
    * <code>PluginDataContainer</code> objects.
    * After filling the beans and collections this method forces the
    * <code>Mapper</code> object to clear its GUI mapping for this host
    * and refreshes all plugins.
    * @param data An <code>ArrayList</code> with the data needed to restore the
    * objects in this <code>HealthDataPool</code>.
    * @param timeStamp The timestamp that indicates when the data was taken.
    * @see Mapper Mapper
    * @see #getSerializedData()
    */
   public void restoreDataPoolFromXML(ArrayList data, String timeStamp)
   {
      // The time stamp must parse as a decimal long. Otherwise NumberFormatException is thrown
      // before any bean is touched.
      this.timeStamp = Long.parseLong(timeStamp);
      java.util.Iterator dataIterator = data.iterator();
      HealthPlugin plugin;

      while(dataIterator.hasNext())
         fillBean((PluginDataContainer)dataIterator.next());

      // The mapping is cleared only after all beans are filled and before the plugins are
      // refreshed, so the plugins rebuild it from the restored data.
      this.mapper.clearGUIMappingForHost(this.host.getHostname());

      // now refresh all plugins - they will synchronize the GUI
      java.util.Iterator pluginIterator = this.pluginList.iterator();
      while(pluginIterator.hasNext())
      {
         plugin = (HealthPlugin) pluginIterator.next();
         // Unlike refreshAll, an exception from one plugin here stops the refresh of the remaining
         // plugins.
         plugin.refreshPluginData(this);
      }
   }

   /**
    * Restores one object in this <code>HealthDataPool</code> from the <code>PluginDataContainer</code>
    * provided as input. This method first checks for a beanClass object and restores the data.
    * If there's no beanClass object in <code>beanPool</code> the method will try to
    * find a collection in the <code>collectionsPool</code> and restore the whole
    * data contained in this collection.
    * @param container The <code>PluginDataContainer</code> containing the data
    * for this bean or collection.
    */
   private void fillBean(PluginDataContainer container)
   {
      CommandData bean = null;
      Class beanClass = null;

      try
      {
         // getPlugin() holds the bean's class name as written by getSerializedData. An unknown
         // class name skips this container.
         beanClass = Class.forName(container.getPlugin());
      }
      catch(ClassNotFoundException e)
      {
         e.printStackTrace();
         return;
      }

      // Single beans take priority; collections are searched only when the class is not in
      // beanPool.
      bean = (CommandData) this.beanPool.get(beanClass);
      if(bean == null)
      {
         // no bean found, try to find collection
         UseableDataCollection c;
         Enumeration elements = this.collectionsPool.elements();

         while(elements.hasMoreElements())
         {
            c = (UseableDataCollection) elements.nextElement();

            // get class of UDC to find out whether it is the one
            if(beanClass.toString().equals(c.getDataClass().toString()))
            {
               try
               {
                  // Clearing first means the restore replaces existing elements rather than
                  // appending to them.
                  c.clearData();

                  int suffix = 0;

                  // Suffixes are read from 0 upward until the first empty table. With entries 0, 1
                  // and 2 present, 3 elements are restored; a gap at 1 would lose 1 and 2.
                  while(true)
                  {
                     // A new instance is created before the emptiness check and is discarded on
                     // the final pass.
                     bean = (CommandData) beanClass.newInstance();

                     Hashtable ht = container.getPluginData(suffix);

                     if(ht.isEmpty())
                        break;

                     bean.fillByHashTable(ht);

                     c.addData(bean);
                     suffix++;
                  }
               }
               catch(Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
      }
      else
      {
         // The bean is filled in place, so plugins holding a reference to it see the restored
         // data.
         bean.fillByHashTable(container.getPluginData());
      }
   }

   /**
    * Returns a bean from the bean pool of this HealthDataPool.
    * This method looks for a single bean in the <code>beanPool</code>
    * and returns a reference to it.
    * @param beanClass The class of the requested bean.
    * @return An instance of <code>UseableCommandData</code> representing the
    * requested bean or null if no such bean could be found.
    */
   public UseableCommandData getBean(Class beanClass)
   {
      // The lookup needs the exact class used in initPools; a superclass or interface returns
      // null.
      return (UseableCommandData) this.beanPool.get(beanClass);
   }

   /**
    * Returns a collection of beans from the collection pool of
    * this HealthDataPool.
    * This method looks for a collection of beans in the <code>collectionsPool</code>
    * and returns a reference to it.
    * @param collectionClass The class of the collection.
    * @return An instance of <code>UseableDataCollection</code> representing the
    * requested collection or null if no such collection could be found.
    */
   public UseableDataCollection getCollection(Class collectionClass)
   {
      return (UseableDataCollection) this.collectionsPool.get(collectionClass);
   }

   /**
    * Cancels the current action, i.e. receiving data.
    * This method sets a flag that, when set to true, will force the
    * HealthDataPool to stop filling the beans with data.
    * It also re-enables the toolbar buttons and the selected menu.
    * @param c A boolean value indicating if the action is cancelled (true) or not (false).
    */
   public synchronized void setCancel(boolean c)
   {
      // Synchronized on this pool because both the key listener and the action listener call it.
      // Setting true stops the refresh loops at the next item.
      this.cancelled = c;
      this.application.getHealthFrame().enableToolbarButtons();
      JMenu menu = this.application.getHealthFrame().getSelectedMenu();
      // Re-adds the menu that was disabled while data was being received.
      this.application.getHealthFrame().addSelectedMenu(menu);
   }

   /**
    * Clears all data in the bean and data collection pools.
    */
   private void clearDataPool()
   {
      // Only the tables are emptied. Beans still referenced elsewhere keep their data.
      this.beanPool.clear();
      this.collectionsPool.clear();
   }
}
