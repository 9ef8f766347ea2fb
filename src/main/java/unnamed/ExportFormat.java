/*
 * Names the two export file types by extension; getTempExtension puts .temp in front, so JSON
 * gives .temp.json.
 */
package unnamed;

public enum ExportFormat {
    JSON(".json"),
    ZIP(".zip");
    
    public final String extension;
    
    ExportFormat(String extension) {
        this.extension = extension;
    }
    
    public String getTempExtension() {
        return ".temp" + extension;
    }
    
    @Override
    public String toString() {
        return extension;
    }
}
