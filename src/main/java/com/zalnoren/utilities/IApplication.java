/*
 * Gets and sets the Application object held by an implementer.
 */
package com.zalnoren.utilities;

import com.zalnoren.data.Application;

public interface IApplication {

    public Application getEventApplication();

    public void setEventApplication(Application application);

}
