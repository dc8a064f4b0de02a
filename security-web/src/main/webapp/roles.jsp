<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.rolesHeaderText}"/></h2>
<h:dataTable id="roles" value="#{securityModel.roleDataModel}" var="r">
	<h:column>
		<f:facet name="header"><h:outputText value="#{securityModel.roleNameLabelText}"/></f:facet>
		<h:outputText value="#{r.name}"/>
	</h:column>
	<h:column>
		<f:facet name="header"><h:outputText value="#{securityModel.descriptionLabelText}"/></f:facet>
		<h:outputText value="#{r.description}"/>
	</h:column>
	<h:column>
		<h:commandLink id="edit" actionListener="#{securityModel.settingId}" action="#{securityModel.gotoEditRole}">
			<f:attribute name="fetchid" value="#{r.id}"/><h:outputText value="#{securityModel.editRoleText}"/>
		</h:commandLink>
		<h:commandLink id="delete" actionListener="#{securityModel.settingId}" action="#{securityModel.gotoDeleteRole}">
			<f:attribute name="fetchid" value="#{r.id}"/><h:outputText value="#{securityModel.deleteRoleLabelText}"/>
		</h:commandLink>
	</h:column>
</h:dataTable>
<h:commandButton id="add" action="#{securityModel.gotoCreateRole}" value="#{securityModel.addRoleText}"/>
</h:form></body></html></f:view>
