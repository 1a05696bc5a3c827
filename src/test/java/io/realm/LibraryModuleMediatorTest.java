package io.realm;

import static org.junit.Assert.assertEquals;

import com.tencent.ibg.tcfoundation.database.model.ProfileEntry;
import com.tencent.ibg.tcfoundation.database.model.ProfileRecord;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LibraryModuleMediatorTest {

	@Test(expected = UnsupportedOperationException.class)
	public void libraryModuleHoldsTheProfileModelsAndTheSetIsFixed() {
		Set<Class<? extends Object>> models = new LibraryModuleMediator().a();
		assertEquals(new HashSet<Class<?>>(Arrays.<Class<?>>asList(ProfileEntry.class, ProfileRecord.class)), models);
		models.add(Object.class);
	}
}
