/*
 * Declares, when the named component is created, which event codes it takes part in. It handles
 * thirteen codes, from 3145728 to 3145751 and 3145763, and it fires one code, 3145762.
 */
package cip.callui;

import app.comp.NamedComponent;

class AgentFeatureGroup extends NamedComponent {
    
    public AgentFeatureGroup(String name) {
        super(name);
        
        addHandledEvent(3145728);            
        addHandledEvent(3145729);            
        addHandledEvent(3145734);            
        addHandledEvent(3145733);
        addHandledEvent(3145736);
        addHandledEvent(3145735);
        addHandledEvent(3145745);
        addHandledEvent(3145747);
        addHandledEvent(3145748);
        addHandledEvent(3145749);
        addHandledEvent(3145750);
        addHandledEvent(3145751);

        // This code is fired here, and BaseCallView posts it again as 3145763, which this group
        // also handles.
        addFiredEvent(3145762);        
        addHandledEvent(3145763);
    }

}
