<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.modifyRoleHeaderText}"/></h2>
<%@ include file="/WEB-INF/roleForm.jspf" %>
<h:commandButton id="save" action="#{securityModel.modifyRole}" value="#{securityModel.saveButtonText}"/>
<h:commandButton id="cancel" action="roles" immediate="true" value="#{securityModel.cancelButtonText}"/>
</h:form></body></html></f:view>
