package alrano;

import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Items are addressed by int index. Only getTWClassName declares a checked AlraNoException.
 */
public interface TWList {

	public abstract String getTWClassName() throws AlraNoException;
	
	public abstract int getArraySize();

	public abstract void addArrayData(Object data);
	
	public abstract void addArrayData(int index, Object data);

	public abstract Object getArrayData(int index);
	
	public void removeIndex(int index);
	
	public boolean isEmptyArray();
	
	public List getUnmodifiableArray();
}
