/*
 * Holds the catalog entries a listing parse produces (clusters, volumes and alternate indexes)
 * along with a free-form key/value lookup table, and merges their space extents per volume. The
 * constructor creates every container empty, so the add and lookup methods work at once; setters
 * replace a container with the caller's own object. getExtentsPerVolume walks the cluster list and
 * then the AIX list, and builds one sorted extent set per volume serial. The volumes list plays no
 * part in that merge.
 */
package com.ibm.vse.navigator.common.listcat.parser;

import com.ibm.vse.navigator.common.listcat.entry.AIX;
import com.ibm.vse.navigator.common.listcat.entry.Cluster;
import com.ibm.vse.navigator.common.listcat.entry.Volume;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeSet;

public class ListCat {

    /**
     * Holds Cluster entries in the order they were added; getExtentsPerVolume casts each element
     * to Cluster.
     */
    private ArrayList clusters;

    private ArrayList volumes;

    private ArrayList aixs;

    /**
     * Lookup values are stored under caller-chosen keys; Hashtable rejects null keys and null
     * values with a NullPointerException.
     */
    private Hashtable lookup;

    /**
     * Starting with empty containers means an unparsed catalog yields empty lists and an empty
     * extent table, never null.
     */
    public ListCat() {
        setClusters(new ArrayList());
        setVolumes(new ArrayList());
        setAixs(new ArrayList());
        setLookup(new Hashtable());
    }

    public ArrayList getAixs() {
        return aixs;
    }

    public void setAixs(ArrayList aixs) {
        this.aixs = aixs;
    }

    public void addAix(AIX aix) {
        getAixs().add(aix);
    }

    public ArrayList getClusters() {
        return clusters;
    }

    public void setClusters(ArrayList clusters) {
        this.clusters = clusters;
    }

    public void addCluster(Cluster cluster) {
        getClusters().add(cluster);
    }

    public Hashtable getLookup() {
        return lookup;
    }

    public void setLookup(Hashtable lookup) {
        this.lookup = lookup;
    }

    public void addLookup(Object key, Object value) {
        getLookup().put(key, value);
    }

    /**
     * Returns null when the key was never added.
     */
    public Object getLookupObj(Object key) {
        return getLookup().get(key);
    }

    public ArrayList getVolumes() {
        return volumes;
    }

    public void setVolumes(ArrayList volumes) {
        this.volumes = volumes;
    }

    public void addVolume(Volume volume) {
        getVolumes().add(volume);
    }
    
    
    /**
     * Returns a new Hashtable mapping each volume serial to a TreeSet holding the union of extents
     * from every data and index component on that volume, so extents shared by several entries
     * appear once.
     */
    public Hashtable getExtentsPerVolume(){
    		Hashtable hash = new Hashtable();
    		//Cluster Level
    		ArrayList clusters = getClusters();
    		for(int i = 0;i < clusters.size();i++){
    			Cluster cluster = (Cluster)clusters.get(i);
    			//Data
    			ArrayList clusterDataVolumes =  cluster.getData().getVolumes();
    			for(int j = 0; j < clusterDataVolumes.size();j++){
    				com.ibm.vse.navigator.common.listcat.group.Volume clusterDataVolume = (com.ibm.vse.navigator.common.listcat.group.Volume)clusterDataVolumes.get(j);
    				TreeSet extents =  clusterDataVolume.getEXTENTS();
    				// The first component seen on a volume creates its set; later ones on the same
    				// serial reuse it. For example, cluster data on VOL1 with {a, b} and AIX index
    				// on VOL1 with {b, c} give VOL1 → {a, b, c}.
    				if (!hash.containsKey(clusterDataVolume.getVOLSER())){
    					hash.put(clusterDataVolume.getVOLSER(),new TreeSet());
    				}
    				((TreeSet)hash.get(clusterDataVolume.getVOLSER())).addAll(extents);
    			}
    			
    			//Index
    			
    			if(cluster.isIndex()){
    				// Index volumes are read only when isIndex reports an index component.
    				ArrayList clusterIndexVolumes =  cluster.getIndex().getVolumes();
        			for(int j = 0; j < clusterIndexVolumes.size();j++){
        				com.ibm.vse.navigator.common.listcat.group.Volume clusterIndexVolume = (com.ibm.vse.navigator.common.listcat.group.Volume)clusterIndexVolumes.get(j);
        				TreeSet extents =  clusterIndexVolume.getEXTENTS();
        				if (!hash.containsKey(clusterIndexVolume.getVOLSER())){
        					hash.put(clusterIndexVolume.getVOLSER(),new TreeSet());
        				}
        				
        				((TreeSet)hash.get(clusterIndexVolume.getVOLSER())).addAll(extents);
        			}
    			}
    			
    		}
    		
    		//AIX Level
    		ArrayList aixs = getAixs();
    		// AIX components go into the same per-volume sets as clusters, so a volume shared by
    		// both gets one merged set.
    		for(int i = 0;i < aixs.size();i++){
    			AIX aix = (AIX)aixs.get(i);
    			//Data
    			ArrayList aixDataVolumes =  aix.getData().getVolumes();
    			for(int j = 0; j < aixDataVolumes.size();j++){
    				com.ibm.vse.navigator.common.listcat.group.Volume aixDataVolume = (com.ibm.vse.navigator.common.listcat.group.Volume)aixDataVolumes.get(j);
    				TreeSet extents =  aixDataVolume.getEXTENTS();
    				if (!hash.containsKey(aixDataVolume.getVOLSER())){
    					hash.put(aixDataVolume.getVOLSER(),new TreeSet());
    				}
    				((TreeSet)hash.get(aixDataVolume.getVOLSER())).addAll(extents);
    			}
    			
    			//Index
    			
    			if(aix.isIndex()){
    				ArrayList aixIndexVolumes =  aix.getIndex().getVolumes();
        			for(int j = 0; j < aixIndexVolumes.size();j++){
        				com.ibm.vse.navigator.common.listcat.group.Volume aixIndexVolume = (com.ibm.vse.navigator.common.listcat.group.Volume)aixIndexVolumes.get(j);
        				TreeSet extents =  aixIndexVolume.getEXTENTS();
        				if (!hash.containsKey(aixIndexVolume.getVOLSER())){
        					hash.put(aixIndexVolume.getVOLSER(),new TreeSet());
        				}
        				((TreeSet)hash.get(aixIndexVolume.getVOLSER())).addAll(extents);
        			}
    			}
    			
    		}
    		
    		// A volume appears only if some component lists it; with no clusters and no AIXs the
    		// table is empty.
    		return hash;  
    }

}
