package com.valmetro.framework.content.document;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * The Docpath class identifies a document's location in the repository and facilitates manipulation of document paths. 
 * Therefore, the docpath identifies a fully qualified document name and its containing folder(s). 
 * 
 * A docpath has the following characteristics:
 * <ul>
 * <li> Use forward-slash as path separators; for example, <code>"/"</code> for docpaths.
 * <li> Can have a root folder as an arbitrary name (cabinet) or prefix (drive) specified at the beginning of the docpath. 
 *   Docpaths, however, are always absolute docpaths. Relative docpaths are not permitted.
 * <li> Can have a file name that follows a operating system file name convention, for example UNIX, WINDOWS.
 * </ul>
 * 
 */

public class Docpath implements Serializable {
  
  /*---------------------------------------------------------------------
   * Static Class Members
   *-------------------------------------------------------------------*/

  /** default serialVersionUID */
  private static final long serialVersionUID = -2810531467497930495L;
  
  /**
   * Always "/" on every platform. It is the leading separator of the subpaths built by
   * getPathByIndex and of getRootAsPath.
   */
  private static final String SYSTEM_SEPARATOR = FilenameUtils.separatorsToUnix("/");
  
  /*---------------------------------------------------------------------
   * Member Data
   *-------------------------------------------------------------------*/
    
  private String m_docpath;
  
  /*---------------------------------------------------------------------
   * Constructors
   *-------------------------------------------------------------------*/

  // empty constructor should not allow instances
  private Docpath() {}

  /**
   * Returns a Docpath instance initialized with specified docpath.
   * 
   * @param docpath The docpath.
   * @throws IllegalArgumentException When the docpath is invalid.
   * @see #validateDocpath(String)
   */
  public Docpath(String docpath) throws IllegalArgumentException {
    // Validation runs here, so a new instance never holds a null, blank, relative or folder-less
    // docpath.
    setDocpath(docpath);
  }

  /*---------------------------------------------------------------------
   * Methods
   *-------------------------------------------------------------------*/

  public String getDocpath() {
    return m_docpath;
  }

  public void setDocpath(String docpath) throws IllegalArgumentException {
    // The assignment happens only after validation returns, so a rejected value leaves the
    // previous docpath in place. The stored form always uses forward slashes.
    m_docpath = validateDocpath(docpath);
  }

  /**
   * Retrieve the path of the docpath, excluding the file name, and with all slashes converted
   * to a Unix-standard forward slash.
   * 
   * @return The path of the docpath in Unix format, or null if there is no path in the docpath.
   */
  public String getPath() {
    // For "/cab/folder/doc.txt" this gives "cab/folder/". The leading "/" prefix is dropped,
    // unlike getFullPath, which gives "/cab/folder/".
    return FilenameUtils.separatorsToUnix(FilenameUtils.getPath(m_docpath));
  }   
  
  /**
   * Retrieve the full path, including drive prefix of the docpath, and with all slashes 
   * converted to a Unix-standard forward slash.
   *
   * @return The full path of the docpath, including drive prefix, in Unix format, or null 
   * if there is no path in the docpath.
   */
  public String getFullPath() {
    return FilenameUtils.separatorsToUnix(FilenameUtils.getFullPath(m_docpath));
  }   
  
  /**
   * Retrieve the full path, including drive prefix of the docpath, but without any 
   * trailing slash, and with all slashes converted to a Unix-standard forward slash.
   *
   * @return The full path of the docpath, including drive prefix, without any trailing 
   * slash, in Unix format, or null if there is no path in the docpath.
   */
  public String getFullPathNoEndSeparator() {
    // The same example gives "/cab/folder". split walks upward from this value.
    return FilenameUtils.separatorsToUnix(FilenameUtils.getFullPathNoEndSeparator(m_docpath));
  }   

  /**
   * Retrieves the name of the content asset.
   * 
   * @return The name of the content asset, or null if there is no file name in the docpath.
   */
  public String getName() {
    return FilenameUtils.getName(m_docpath);
  }
  
  /**
   * Returns the docpath root.
   * 
   * @return The docpath root, or an empty string if no root exists.
   */
  public String getRoot() {
    // Only folders are counted, so "/cab/folder/doc.txt" has root "cab".
    String[] paths = split();
    if (paths.length > 0) {
      return paths[0];
    }
    return "";
  }

  /**
   * Returns the docpath root as a docpath string.
   * 
   * @return The docpath root as a docpath string, always starts with a forward slash. 
   */
  public String getRootAsPath() {
    // For example "/cab".
    return SYSTEM_SEPARATOR + getRoot();
  }

  /**
   * Validate the docpath is not-null and non-empty and absolute docpath. 
   * 
   * @param docpath The docpath.
   * @return The docpath.
   * @throws IllegalArgumentException When the docpath is invalid.
   */
  private String validateDocpath(String docpath) throws IllegalArgumentException {
    // do not allow null docpath
    if (docpath == null) {
      throw new IllegalArgumentException("Docpath cannot be null.");
    }
    // do not allow empty string or spaces
    if (docpath.trim().length() == 0) {
      throw new IllegalArgumentException("Docpath cannot be spaces or an empty string.");
    }
    // do not allow relative docpath
    String prefix = FilenameUtils.getPrefix(docpath);
    // A relative name such as "cab/doc.txt" has an empty prefix and is rejected here.
    if (prefix == null || prefix.length() < 1) {
      throw new IllegalArgumentException("Docpath must be absolute path, relative paths are not permitted:"+docpath);
    }
    // must have cabinet or drive
    String path = FilenameUtils.getPath(docpath);
    // "/doc.txt" passes the prefix check but has an empty path, so a docpath needs at least one
    // folder before the file name.
    if (path == null || path.trim().length() < 1) {
      throw new IllegalArgumentException("Missing cabinet in docpath:"+docpath);
    }
    // convert all separators to forward slashes
    return FilenameUtils.separatorsToUnix(docpath); 
  }
  
  /**
   * Returns the docpath size.
   * 
   * @return The docpath size - the size is one-based, although the docpath zero-based.
   */
  public int pathsize() {
    // Counts folders only, never the file name, so "/cab/folder/doc.txt" has size 2.
    return split().length;
  }
  
  /**
   * Returns the subpath of the docpath specified by index.
   * 
   * @param index The docpath index - zero-based.
   * @return The subpath - always starting with forward slash regardless of docpath convention.
   * @throws IndexOutOfBoundsException
   */
  public String getPathByIndex(int index) throws IndexOutOfBoundsException {
    String path = null;
    String[] folders = split();
    int numberOfFolders = folders.length; 
    if (index < 0) {
      throw new IndexOutOfBoundsException("index < 0");      
    }
    if (index >= numberOfFolders) {
      throw new IndexOutOfBoundsException("index"+String.valueOf(index)+" exceeds number of folders="+String.valueOf(numberOfFolders));
    }
    // Seeding with "/" gives concat an absolute base; a null base with a relative folder would
    // make concat return null. Index 1 on "/cab/folder/doc.txt" yields "/cab/folder".
    for (int i = 0; i <= index; i ++) {
      path = join(path == null ? SYSTEM_SEPARATOR : path, folders[i]);
    }
    return path;
  } 

  /**
   * Returns the path element of the docpath specified by index.
   * 
   * For example, docpath index 2 returns the 3rd directory name.
   * 
   * @param index The docpath index - zero-based.
   * @return The path element.
   * @throws IndexOutOfBoundsException
   */
  public String getPathElementByIndex(int index) throws IndexOutOfBoundsException {
    String[] folders = split();
    int numberOfFolders = folders.length; 
    if (index < 0) {
      throw new IndexOutOfBoundsException("index < 0");      
    }
    if (index >= numberOfFolders) {
      throw new IndexOutOfBoundsException("index"+String.valueOf(index)+" exceeds number of folders="+String.valueOf(numberOfFolders));
    }
    // Index 1 on "/cab/folder/doc.txt" returns "folder". The file name is never reachable by
    // index.
    return folders[index];
  } 


  /**
   * Returns the docpath as separate strings.
   * 
   * @return The docpath separate as strings.
   */
  public String[] split() {
    ArrayList elements = new ArrayList();
    String path = getFullPathNoEndSeparator();
    // Walks from the deepest folder upward, inserting at the front so elements come out root
    // first. The loop stops at the prefix because getFullPathNoEndSeparator of a bare prefix such
    // as "/" returns that prefix again, so without the equality test the loop would not end.
    while (path != null && path.trim().length() > 0 && !path.equals(FilenameUtils.getPrefix(getFullPathNoEndSeparator()))) {
      elements.add(0, FilenameUtils.separatorsToUnix(FilenameUtils.getName(path)));        
      path = FilenameUtils.getFullPathNoEndSeparator(path);
    }
    return (String[])elements.toArray(new String[0]);
  } 

  /**
   * Returns the folders of the input docpath as separate strings.
   * 
   * @param docpath The docpath.
   * @return The docpath separate as strings.
   */
  public static String[] split(String docpath) {
    ArrayList elements = new ArrayList();
    // The input is not validated. Null gives an empty array, and a relative path such as
    // "a/b/c.txt" stops when the path shrinks to "", giving ["a","b"].
    String path = FilenameUtils.getFullPathNoEndSeparator(docpath);
    while (path != null && path.trim().length() > 0 && !path.equals(FilenameUtils.getPrefix(docpath))) {
      elements.add(0, FilenameUtils.separatorsToUnix(FilenameUtils.getName(path)));        
      path = FilenameUtils.getFullPathNoEndSeparator(path);
    }
    return (String[])elements.toArray(new String[0]);
  } 

  /**
   * Joins several path strings together into a docpath. 
   * 
   * @return The docpath as a joined string with forward-slash separators.
   */
  public static String join(String[] subpaths) {
    String docpath = null;
    // Null or blank elements are skipped, and null is returned when nothing is joined. The first
    // joined element needs a prefix, because concat on a null base returns null for a relative
    // element: {"cab","folder"} gives null while {"/cab","folder"} gives "/cab/folder". An element
    // with its own prefix replaces everything joined before it.
    for (int i = 0; subpaths != null && i < subpaths.length; i++) {
      if (subpaths[i] != null && subpaths[i].trim().length() > 0) {
        docpath = FilenameUtils.separatorsToUnix(FilenameUtils.concat(docpath, subpaths[i])); 
      }
    }
    return docpath;
  }

  /**
   * Joins two path strings together into a docpath.
   * 
   * @param path1 The first part of the path.
   * @param path2 The second part of the path.
   * @return The docpath.
   */
  public static String join(String path1, String path2) {
    // The same concat rules apply: a null path1 gives null unless path2 has a prefix.
    return FilenameUtils.separatorsToUnix(FilenameUtils.concat(path1, path2));
  }
  
  /*---------------------------------------------------------------------
   * Overriding Methods
   *-------------------------------------------------------------------*/
  
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(m_docpath == null ? "null" : m_docpath+"\n");
    return buf.toString();
  }
}
